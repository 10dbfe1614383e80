/*
 * Drives the Import screen end to end against the server started by JobTest. An admin signs in
 * from the drawer and presses Import or Update, and each test polls the main looper with waitUntil
 * until a view, toast or static flag shows the background work has ended. It then checks the local
 * database, the shared preferences and the statistics views. The statics SharedFunctions.isUpdate,
 * isUpdateSetting and HelperQuantity.isImport carry state between the import, the sign-in screen's
 * refresh and the drawer, so every test starts with them cleared. Some tests swap the served data
 * file with serve between steps, which models the server's catalogue moving on.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Fragments.FragmentHome;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Order;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The catalogue imported and updated from the server into the local database. */
public class ImportJobsTest extends JobTest {

    @Before
    public void freshProcess() {
        // what a new process starts with; these statics outlive a test
        SharedFunctions.isUpdate = false;
        SharedFunctions.isUpdateSetting = false;
        HelperQuantity.isImport = false;
    }

    @Test
    public void j55ImportFromTheDrawerFillsTheDatabase() {
        MainActivity main = startMain();
        LocalDataBaseManager db = new LocalDataBaseManager(main);
        Order pending = new Order();
        pending.setTable_id(11);
        db.addOrder(pending); // an unsent order: a full import drops it

        openImportFromDrawer(main);
        main.findViewById(R.id.btnImport).performClick();
        // The step progress bar has to appear before the statistics, so the first wait shows the
        // import went through its steps and did not just end.
        waitUntil("the steps", () -> main.findViewById(R.id.statusProgressBar).getVisibility() == View.VISIBLE);
        waitUntil("the statistics", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
        // Once the statistics show, the spinner must have been hidden again.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());

        assertEquals(main.getString(R.string.data_imported), ShadowToast.getTextOfLatestToast());
        // The statistics views hold plain strings, so the counts are compared as text.
        assertEquals("4", text(main, R.id.tv_categories_count));
        assertEquals("8", text(main, R.id.tv_items_count));
        assertEquals("6", text(main, R.id.tv_images_count)); // items 202 and 403 have no colour
        assertEquals("Drinks", db.selectClassByID(10).Class_EName());
        assertEquals("N", db.selectClassByID(40).getClass_SellT());
        assertEquals(8, db.selectTotalItems().size());
        assertEquals("Grilled chicken", db.selectItemsById(202).Material_ename());
        assertEquals(2, db.selectUnitssByItemId(202).size());
        assertNotNull(db.selectImagebyItemId(101));
        assertEquals(2, db.getStorages().size());
        assertEquals(2, db.getClients().size());
        // The list's toString form checks the linked question ids compactly: question 2 for item
        // 101 and question 1 for 20.
        assertEquals("[2]", db.selectQuestionsIdsByItemId(101, 2).toString());
        assertEquals("[1]", db.selectQuestionsIdsByItemId(20, 1).toString());
        assertEquals(2, db.selectQuestionDetails(1).size());
        assertEquals(3, db.selectModifiersByItemId(db.selectItemsById(201)).size());
        // These options are looked up by their number ids in Settings, and their stored values are
        // strings.
        assertEquals("true", db.selectOptionByNumId(Settings.Ask_cust_Num).getOption_value());
        assertEquals("1", db.selectOptionByNumId(Settings.Ask_askforPayment).getOption_value());
        assertEquals("0", db.selectOptionByNumId(Settings.addZeroAfterPointNum).getOption_value());
        assertEquals(2, db.selectPaymentWay().size());
        assertEquals(0, db.selectOrders().size());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Each flag is read with false as its default, so a pass means the import stored true, not
        // that the key was missing.
        for (String key : new String[]{Settings.key_PrintBill, Settings.key_Closetb, Settings.key_Delorder, Settings.key_Edit_quan})
            assertTrue(key, prefs.getBoolean(key, false));
        assertEquals("9.3.0.96", prefs.getString(Settings.key_lormedor_version, ""));
        // The chain ends with a logout that empties Settings.session_id, so the test returns only
        // after the whole chain has run.
        waitUntil("the logout", () -> Settings.session_id.isEmpty());
    }

    @Test
    public void j56UpdateBringsTheLoggedChanges() throws IOException {
        // The first import uses the catalogue as it stood at change 8, which leaves changes 9 to
        // 16 for the later Update to bring.
        serve(olderCatalogue());
        MainActivity main = startMain();
        openImportFromDrawer(main);
        main.findViewById(R.id.btnImport).performClick();
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
        LocalDataBaseManager db = new LocalDataBaseManager(main);
        assertEquals("Old burger", db.selectItemsById(201).Material_ename());
        // The flag is read with true as its default, so false here shows that the older data's
        // privilege 136 of 0 was stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Settings.key_PrintBill, true));

        serve(DATA); // the server's catalogue moved on to change 16
        // The same db handle reads the tables the update writes into.
        updateCatalogue(main);

        assertEquals("Drinks", db.selectClassByID(10).Class_EName()); // modified
        assertEquals("Burger", db.selectItemsById(201).Material_ename()); // modified
        for (int id : new int[]{301, 401, 402, 403}) // new
            assertEquals(1, db.selectUnitssByItemId(id).size());
        assertNull(db.selectItemsById(199)); // deleted
        assertEquals(8, db.selectTotalItems().size());
        // After an update the statistics count only what it brought, one class and five items,
        // against the four and eight that j55 shows for a full import.
        assertEquals("1", text(main, R.id.tv_categories_count));
        assertEquals("5", text(main, R.id.tv_items_count));
        // The log position is the last change applied, 16, the one that renamed class 10.
        assertEquals(16, db.selectLogItem().getItem_tran());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Settings.key_PrintBill, false));
    }

    @Test
    public void j57TheLastImportDateShows() {
        MainActivity main = startMain();
        openImportFromDrawer(main);
        // With no ImportDate saved yet, the info line says nothing was imported, and Update
        // answers with a toast instead of running.
        assertEquals(main.getString(R.string.no_data_was_Imported), text(main, R.id.tv_import_info));
        main.findViewById(R.id.btnUpdate).performClick();
        assertEquals(main.getString(R.string.import_first), ShadowToast.getTextOfLatestToast());
        // The refusal leaves Update enabled, so nothing is left waiting.
        assertTrue(main.findViewById(R.id.btnUpdate).isEnabled());

        main.findViewById(R.id.btnImport).performClick();
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
        String date = PreferenceManager.getDefaultSharedPreferences(app).getString("ImportDate", "");
        // The saved date has the form yyyy.MM.dd, then two spaces, then HH:mm:ss, and the info
        // line shows it after the last-import label.
        assertTrue(date, date.matches("\\d{4}\\.\\d\\d\\.\\d\\d  \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(main.getString(R.string.last_import) + " " + date, text(main, R.id.tv_import_info));
    }

    @Test
    public void j58BackToHomeAfterAnImport() {
        MainActivity main = startMain();
        openImportFromDrawer(main);
        main.findViewById(R.id.btnImport).performClick();
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
        // Leaving the Import screen brings back FragmentHome with its sign-in layout.
        main.findViewById(R.id.back_to_home_button).performClick();
        idle();
        assertTrue(shown(main) instanceof FragmentHome);
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInLayout).getVisibility());
        assertFalse(SharedFunctions.isUpdate); // no automatic update right after an import
    }

    @Test
    public void j11SignInScreenRefreshesTheCatalogue() throws IOException {
        // Importing the older catalogue first saves an ImportDate, and it leaves changes for the
        // refresh on the next start to fetch.
        serve(olderCatalogue());
        importCatalogue(startMain());
        freshProcess(); // the app is started again later
        serve(DATA);
        MainActivity main = startMain();
        main.findViewById(R.id.next_imgBtn).performClick(); // signing in waits for the refresh
        assertEquals(main.getString(R.string.please_wait_update), ShadowToast.getTextOfLatestToast());
        // The toast count is taken after the wait toast, so only a later toast, the refresh's own
        // answer, can end the wait; isUpdate false confirms that the refresh has finished.
        int toasts = ShadowToast.shownToastCount();
        waitUntil("the refresh", () -> ShadowToast.shownToastCount() > toasts && !SharedFunctions.isUpdate);

        assertEquals(main.getString(R.string.data_updated), ShadowToast.getTextOfLatestToast());
        LocalDataBaseManager db = new LocalDataBaseManager(main);
        assertEquals("Drinks", db.selectClassByID(10).Class_EName());
        assertEquals("Burger", db.selectItemsById(201).Material_ename());
        assertNotNull(db.selectItemsById(301));
        assertNull(db.selectItemsById(199));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(Settings.key_PrintBill, false));
        waitUntil("the logout", () -> Settings.session_id.isEmpty());
    }

    @Test // the server cannot be reached
    public void unreachableServerStopsImportAndLeavesSignInFree() {
        // The server is stopped before the screen starts, so every call the import makes fails.
        server.stop();
        MainActivity main = startMain();
        openImportFromDrawer(main);
        main.findViewById(R.id.btnImport).performClick();
        // Import being enabled again is the sign that the failed attempt has unwound.
        waitUntil("the failure", () -> main.findViewById(R.id.btnImport).isEnabled());
        assertEquals(main.getString(R.string.server_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.llProgressBar).getVisibility());
        // With isImport false, the drawer does not treat the failed import as still running.
        assertFalse(HelperQuantity.isImport);

        // an earlier import: the sign-in screen tries to refresh and must not stay blocked
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ImportDate", "2024.01.01  10:00:00").commit();
        // A new start with a saved ImportDate makes the sign-in screen try a refresh, which fails
        // against the stopped server and has to clear isUpdate.
        MainActivity again = startMain();
        waitUntil("the refresh to fail", () -> !SharedFunctions.isUpdate);
        again.findViewById(R.id.next_imgBtn).performClick();
        // Signing in after the failed refresh must not bring the please-wait toast, which is the
        // answer a refresh still running gives.
        assertFalse(main.getString(R.string.please_wait_update).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // while an import runs, Settings shows the download warning after the sign-in
    public void drawerWaitsForARunningImport() {
        MainActivity main = startMain();
        openImportFromDrawer(main);
        main.findViewById(R.id.btnImport).performClick();
        // Waiting for isImport to turn true makes sure the drawer is used while the import is
        // still in progress.
        waitUntil("the import to start", () -> HelperQuantity.isImport);
        adminSignIn(main, R.id.action_setting, "admin", "admin123");
        // The settings item still asks for the admin sign-in, then a warning dialog shows and the
        // Import screen stays in place.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.warning_download), dialogText(cn.pedant.SweetAlert.R.id.title_text));
        assertTrue(shown(main) instanceof ImportFragment);
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
        // The flag clears once the import ends.
        assertFalse(HelperQuantity.isImport);
    }

    @Test // the items come in pages; the chain goes on once, after the last page
    public void itemsInPagesAreAllStoredAndTheChainRunsOnce() throws IOException {
        // JobTest.data writes the edited data, with pageSize added, to a temporary file that serve
        // then loads.
        serve(data(d -> d.addProperty("pageSize", 3))); // 8 items: pages of 3, 3 and 2
        MainActivity main = startMain();
        // Counting toasts before the import lets the check below count only this import's toasts.
        int toasts = ShadowToast.shownToastCount();
        importCatalogue(main);
        waitUntil("the logout", () -> Settings.session_id.isEmpty());
        long end = System.currentTimeMillis() + 500; // a second run of the chain would still be going
        while (System.currentTimeMillis() < end) idle();
        // Exactly one toast, the import's own, shows that the chain ran once across the three
        // pages.
        assertEquals(1, ShadowToast.shownToastCount() - toasts);
        assertEquals(8, new LocalDataBaseManager(main).selectTotalItems().size());
        assertEquals("6", text(main, R.id.tv_images_count));
    }

    // ---------------------------------------------------------------- helpers

    private static void openImportFromDrawer(MainActivity main) {
        // These are the same admin credentials JobTest saves, and the import item opens
        // ImportFragment only after the sign-in.
        adminSignIn(main, R.id.action_import, "admin", "admin123");
        assertTrue(shown(main) instanceof ImportFragment);
    }

    private static String text(MainActivity main, int id) {
        // Any id passed here must name a TextView, or the cast throws.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

/*
 * Tests the waiter's table screen, TableActivity, against the test server after the catalogue
 * import and Ahmad's sign-in. Opening a table locks it for the waiter, and categories and items
 * come from the imported catalogue. Quick adds build orderDetailsList in memory with a step chosen
 * from the tabs; submitting, leaving or the menu then reach the server, the local database or the
 * home screen. Tests check both the screen and the server's record of the table: its bill, status,
 * lock and history. Table codes 1, 2 and 3 are server ids 11, 12 and 13.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDBHelper;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogSelectPayment;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.shts.android.library.TriangleLabelView;
import standin.StandInServer;

public class TableScreenTest extends TableJobTest {

    /**
     * Reads the corner badge of an item tile, which shows that item's quantity in the current
     * order.
     */
    private static String triangle(View tile) {
        return ((TriangleLabelView) tile.findViewById(R.id.selcted_quantity_traingle)).getPrimaryText();
    }

    /**
     * Selects tab times - 1, so step(table, 2) picks the second tab and sets
     * HelperQuantity.Quantity to 2.0. After one quick add, the first tab is selected again.
     */
    private static void step(TableActivity table, int times) {
        ((TabLayout) table.findViewById(R.id.tabs)).getTabAt(times - 1).select();
    }

    // the drawer, the table screen and the item names follow the language chosen, both ways
    @Test
    public void languageSwitchShowsTheAppInTheLanguageChosen() {
        MainActivity home = signIn();
        // A table is opened before and after each switch, which checks that the newly built table
        // screen also follows the language.
        assertLanguage(home, tapTable(home, "1"), "Home", "Submit order", "Coffee");
        // 101 and 100 are the ids of the Arabic and English choices in the language dialog. After
        // 101 the isArabic preference is set and the window lays out right to left.
        home = switchLanguage(home, 101);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isArabic", false));
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        // The Arabic texts check the same drawer item, button and item as the English ones.
        assertLanguage(home, tapTable(home, "2"), "الرئيسية", "إرسال الطلب", "قهوة");
        home = switchLanguage(home, 100);
        assertLanguage(home, tapTable(home, "1"), "Home", "Submit order", "Coffee");
    }

    // after a switch either way, the home screen comes back to the hall of the table opened
    @Test
    public void afterALanguageSwitchTheHomeScreenKeepsTheHallChosen() {
        MainActivity home = signIn();
        // Both directions are tried. Each pass picks the Terrace tab by its text, opens its table
        // T2, then starts a fresh home screen, which must come back showing T2's hall.
        for (int choice : new int[]{101, 100}) {
            home = switchLanguage(home, choice);
            TabLayout tabs = home.findViewById(R.id.tab_layout);
            for (int i = 0; i < tabs.getTabCount(); i++)
                if ("Terrace".contentEquals(tabs.getTabAt(i).getText())) tabs.getTabAt(i).select();
            drawFrames(home, () -> false); // the page slides in
            assertTrue(tile(home, "T2") != null);
            tapTable(home, "T2");
            // startMain builds a new MainActivity, so finding T2 there shows the chosen hall
            // carried over beyond the old activity.
            home = startMain();
            waitForHalls(home);
            assertTrue(tile(home, "T2") != null);
        }
    }

    /**
     * Each switch ends with the app starting MainActivity again. The new activity is built from
     * that intent and returned, and callers must use it in place of the old one.
     */
    private static MainActivity switchLanguage(MainActivity home, int choice) {
        select(home, R.id.change_lang);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        MainActivity again = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitForHalls(again);
        return again;
    }

    private static void assertLanguage(MainActivity home, TableActivity table, String drawerItem, String button, String item) {
        assertEquals(drawerItem, ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_home).getTitle().toString());
        assertEquals(button, ((TextView) table.findViewById(R.id.add_to_cart_button)).getText().toString());
        // The list of names is the failure message, so a wrong language shows what was found.
        assertTrue(itemNames(table).toString(), itemNames(table).contains(item));
    }

    // the next table screen after an update shows the catalogue now in force
    @Test
    public void afterAnUpdateTheTableScreenDropsADeletedItem() throws IOException {
        // The import at sign-in takes the older catalogue, which still has Lemonade. The next
        // serve switches to DATA before the update.
        serve(olderCatalogue());
        MainActivity home = signIn();
        assertTrue(itemNames(tapTable(home, "1")).contains("Lemonade"));
        serve(DATA);
        // commitNow puts ImportFragment on screen at once, so its views exist for updateCatalogue.
        // The later sign-in and table 2 then show only Coffee and Orange juice.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.viewLayout, new ImportFragment()).commitNow();
        updateCatalogue(home);
        assertEquals(Arrays.asList("Coffee", "Orange juice"), itemNames(tapTable(signIn("1111"), "2")));
    }

    @Test
    public void tableShowsCategoriesAndTheItemsOfTheChosenOne() {
        // Opening table 1 is enough to lock server table 11 for Ahmad. The title joins the hall
        // name and the table code.
        TableActivity table = openTable("1");
        assertEquals("Main Hall ( 1 )", table.getTitle().toString());
        assertEquals("Ahmad", server.tableState(11).get("lockedBy").getAsString());
        GridView categories = table.findViewById(R.id.categories_listview);
        assertEquals(3, categories.getChildCount()); // Sides is not for sale
        assertEquals("Grill", ((TextView) categories.getChildAt(1).findViewById(R.id.btn_categories_nav)).getText().toString());
        assertEquals(Arrays.asList("Coffee", "Orange juice"), itemNames(table));
        View coffee = tile(table, "Coffee");
        assertEquals("Price: 2.5", text(coffee, R.id.fav_grid_priceText));
        assertEquals(View.VISIBLE, coffee.findViewById(R.id.fav_grid_image).getVisibility());
        assertEquals("", text(coffee, R.id.itemCount)); // not limited

        // Category position 2 holds Cheesecake, the limited item.
        chooseCategory(table, 2, "Cheesecake");
        assertEquals(Arrays.asList("Cheesecake"), itemNames(table));
        assertEquals("5", text(tile(table, "Cheesecake"), R.id.itemCount)); // left today
    }

    // a limited item shows what is left today, across tables, and refuses more than that
    // (HelperQuantity.CheckAvailableQuantity, for a new line and for one it merges into)
    @Test
    public void limitedItemRefusesMoreThanIsLeft() {
        // Worked case with 5 Cheesecakes left: table 1 adds 3 with step 3, leaving 2, and submits.
        // Table 2 then sees 2 left, and a further 3 is refused: a warning titled Cheesecake
        // appears, the tile is covered by image_view_disables and nothing is added.
        MainActivity home = signIn();
        TableActivity table = tapTable(home, "1");
        chooseCategory(table, 2, "Cheesecake");
        step(table, 3);
        quickAdd(table, "Cheesecake");
        assertEquals("3", triangle(tile(table, "Cheesecake")));
        assertEquals("2", text(tile(table, "Cheesecake"), R.id.itemCount));
        table.findViewById(R.id.add_to_cart_button).performClick();
        waitForStart(table, MainActivity.class);

        TableActivity other = tapTable(home, "2");
        chooseCategory(other, 2, "Cheesecake");
        assertEquals("2", text(tile(other, "Cheesecake"), R.id.itemCount));
        step(other, 3);
        quickAdd(other, "Cheesecake");
        SweetAlertDialog warning = (SweetAlertDialog) latestDialog();
        assertTrue(warning.isShowing());
        assertEquals("Cheesecake", text(warning, cn.pedant.SweetAlert.R.id.title_text));
        assertEquals(View.VISIBLE, tile(other, "Cheesecake").findViewById(R.id.image_view_disables).getVisibility());
        assertTrue(other.orderDetailsList.isEmpty());
        assertEquals(0, other.CartItems);
        warning.dismiss();

        // Adding 1 is accepted. Adding 2 more to that merged line is refused too, so the line
        // keeps quantity 1.0 and the badge shows 1.
        step(other, 1);
        quickAdd(other, "Cheesecake");
        step(other, 2);
        quickAdd(other, "Cheesecake");
        assertTrue(latestDialog().isShowing());
        assertEquals("1", triangle(tile(other, "Cheesecake")));
        assertEquals("1.0", other.orderDetailsList.get(0).getOrder_details_Quantity());
        assertEquals(1, other.CartItems);
    }

    @Test
    public void searchFindsItemsByCategoryOrName() {
        TableActivity table = openTable("1");
        // setQuery with submit true runs the search. grill matches the Grill category, giving
        // Burger and Grilled chicken, and Orange matches an item name.
        table.search.setQuery("grill", true);
        waitUntil("the grill items", () -> itemNames(table).equals(Arrays.asList("Burger", "Grilled chicken")));
        table.search.setQuery("Orange", true);
        waitUntil("the juice", () -> itemNames(table).equals(Arrays.asList("Orange juice")));
        // A query with no match leaves the previous list on screen. An empty query brings back the
        // first category's items.
        table.search.setQuery("nothing like it", true);
        idle();
        assertEquals(Arrays.asList("Orange juice"), itemNames(table));
        table.search.setQuery("", false);
        waitUntil("the first category", () -> itemNames(table).equals(Arrays.asList("Coffee", "Orange juice")));
    }

    // the step applies to one tap, then goes back to 1; equal plain lines merge
    @Test
    public void quickAddAddsTheStepAndTheBadgeCountsIt() {
        // Worked case: step 2 adds Coffee 2, then the step falls back to 1. The next Coffee merges
        // to 3 and Orange juice is a new line, so CartItems is 3 + 1 = 4 over two lines.
        TableActivity table = openTable("1");
        step(table, 2);
        assertEquals(2.0, HelperQuantity.Quantity, 0);
        quickAdd(table, "Coffee");
        assertEquals("2", triangle(tile(table, "Coffee")));
        assertEquals(View.VISIBLE, tile(table, "Coffee").findViewById(R.id.selcted_quantity_traingle).getVisibility());
        assertEquals(2, table.CartItems);
        assertEquals(0, ((TabLayout) table.findViewById(R.id.tabs)).getSelectedTabPosition());

        quickAdd(table, "Coffee");
        quickAdd(table, "Orange juice");
        assertEquals("3", triangle(tile(table, "Coffee")));
        assertEquals(4, table.CartItems);
        assertEquals(2, table.orderDetailsList.size());
        assertEquals("3.0", table.orderDetailsList.get(0).getOrder_details_Quantity());
    }

    @Test
    public void tileFlipsToItsDescription() {
        MainActivity home = signIn();
        // The note is written straight into the local database after the import and before the
        // table opens, so the tile picks it up for item 101, Coffee. Orange juice has no note and
        // hides its flip button.
        new LocalDBHelper(app, "EmenuDatabase", null, 3).getWritableDatabase().execSQL(
                "UPDATE " + Items.Table + " SET " + Items.f_Material_notes
                        + " = ? WHERE " + Items.f_Material_id + " = 101", new Object[]{"Freshly ground arabica"});
        TableActivity table = tapTable(home, "1");
        View coffee = tile(table, "Coffee");
        assertEquals(View.GONE, tile(table, "Orange juice").findViewById(R.id.fav_grid_flipButton).getVisibility());
        assertEquals("Freshly ground arabica", text(coffee, R.id.fav_grid_moreDetialsText));
        View front = coffee.findViewById(R.id.fav_grid_single_Front), back = coffee.findViewById(R.id.fav_grid_single_Back);
        coffee.findViewById(R.id.fav_grid_flipButton).performClick();
        // The flip is animated; idling the main looper for a second lets it finish. Front and back
        // then have swapped alpha, and a second tap swaps them back.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, front.getAlpha(), 0);
        assertEquals(1f, back.getAlpha(), 0);
        coffee.findViewById(R.id.fav_grid_flipButton).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1f, front.getAlpha(), 0);
        assertEquals(0f, back.getAlpha(), 0);
    }

    @Test
    public void cartBadgeOpensTheCartWithTheLinesSavedOnTheDevice() {
        // A quick add keeps the line only in memory. The cart menu item saves it to the device and
        // starts CartActivity with the order id and table id 11.
        TableActivity table = openTable("1");
        quickAdd(table, "Coffee");
        assertTrue(savedLines(table).isEmpty());
        menu(table, R.id.ic_group);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent cart = waitForStart(table, CartActivity.class);
        assertEquals((int) table.order_id, cart.getIntExtra("orderId", 0));
        assertEquals(11, cart.getIntExtra("TableId", 0));
        assertEquals(1, savedLines(table).size());
        assertEquals("1.0", savedLines(table).get(0).getOrder_details_Quantity());
    }

    @Test
    public void submitSendsTheOrderAndReturnsHome() {
        // Worked case: Coffee, id 101, added twice with step 2, and Cheesecake, id 301, added once
        // after the step falls back to 1, give the bill 101 x2.0;301 x1.0;. Afterwards table 11 is
        // occupied and unlocked, the local lines are gone, and 4 of the 5 Cheesecakes are left.
        TableActivity table = openTable("1");
        step(table, 2);
        quickAdd(table, "Coffee");
        chooseCategory(table, 2, "Cheesecake");
        quickAdd(table, "Cheesecake");
        table.findViewById(R.id.add_to_cart_button).performClick();
        waitForStart(table, MainActivity.class);
        assertEquals("101 x2.0;301 x1.0;", bill(11));
        assertEquals(1, server.tableStatus(11));
        assertTrue(server.tableState(11).get("lockedBy").isJsonNull());
        assertTrue(savedLines(table).isEmpty());
        assertEquals(4, HelperQuantity.MaterialAvailable(0f, 301));
    }

    // with the server unreachable the lines stay on the device, to be sent later
    @Test
    public void unreachableServerKeepsTheLinesOnTheDevice() throws Exception {
        MainActivity home = signIn();
        TableActivity table = tapTable(home, "1");
        quickAdd(table, "Coffee");
        // With the server stopped, the submit still goes home with the server_not_found toast. The
        // line stays on the device as the last unsubmitted order of table 11.
        server.stop();
        table.findViewById(R.id.add_to_cart_button).performClick();
        waitForStart(table, MainActivity.class);
        assertEquals(app.getString(R.string.server_not_found), ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedLines(table).size());
        assertEquals(table.order_id, new LocalDataBaseManager(app).selectLastUnSubmittedOrderByTableId(11).getOrder_id());

        // The server is restarted on the same address and port and stored back in server, so the
        // checks below read the new instance. Reopening table 1 picks up the same order id with
        // its one line.
        server = StandInServer.start(DATA, HOST, 8282); // back again
        TableActivity again = tapTable(home, "1");
        assertEquals(table.order_id, again.order_id);
        assertEquals(1, again.CartItems);
        again.findViewById(R.id.add_to_cart_button).performClick();
        waitForStart(again, MainActivity.class);
        assertEquals("101 x1.0;", bill(11));
    }

    // leaving with lines asks; "Yes, delete" drops the order and unlocks the table
    @Test
    public void leavingAsksThenDeletesTheOrderAndUnlocks() {
        TableActivity table = openTable("1");
        quickAdd(table, "Coffee");
        // The question's confirm button is labelled no_save_order, so the cancel button is the one
        // that deletes. Afterwards the table is unlocked, back at status 0, and no unsubmitted
        // order is left.
        table.findViewById(R.id.cancel_button).performClick();
        SweetAlertDialog ask = (SweetAlertDialog) latestDialog();
        assertEquals(app.getString(R.string.ask_cancel), text(ask, cn.pedant.SweetAlert.R.id.title_text));
        assertEquals(app.getString(R.string.no_save_order), text(ask, cn.pedant.SweetAlert.R.id.confirm_button));
        ask.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        waitForStart(table, MainActivity.class);
        assertTrue(server.tableState(11).get("lockedBy").isJsonNull());
        assertEquals(0, server.tableStatus(11));
        assertEquals(null, new LocalDataBaseManager(app).selectLastUnSubmittedOrderByTableId(11));
    }

    // "No, save order" sends the order (a session is open) and leaves
    @Test
    public void leavingCanSaveTheOrder() {
        TableActivity table = openTable("1");
        quickAdd(table, "Orange juice");
        // The up arrow asks the same question. Its confirm button sends the order before going
        // home.
        table.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitForStart(table, MainActivity.class);
        assertEquals("102 x1.0;", bill(11));
        assertTrue(server.tableState(11).get("lockedBy").isJsonNull());
    }

    // an empty order leaves at once, unlocking the table
    @Test
    public void leavingAnEmptyOrderDoesNotAsk() {
        TableActivity table = openTable("1");
        // With no lines, the back key goes home straight away without a question.
        table.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForStart(table, MainActivity.class);
        assertTrue(server.tableState(11).get("lockedBy").isJsonNull());
    }

    // company option 2 (AskPersonCount) on: the menu asks the guest count and sends it
    @Test
    public void guestCountIsSentWhenTheOptionIsOn() {
        TableActivity table = openTable("1");
        // A count of 4, picked and confirmed, is stored by the server for table 11. The dialog
        // closes once that answer comes.
        menu(table, R.id.customer_number);
        Dialog count = latestDialog();
        ((NumberPicker) count.findViewById(R.id.horizontal_number_picker)).setValue(4);
        count.findViewById(R.id.done_button).performClick();
        waitUntil("the count", () -> !count.isShowing());
        assertEquals(app.getString(R.string.customer_added_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.tableState(11).get("customers").getAsInt());

        // Turning the option off in the companyOptions table and rebuilding the menu removes the
        // guest count item, while the transfer item stays.
        new LocalDBHelper(app, "EmenuDatabase", null, 3).getWritableDatabase().execSQL(
                "UPDATE companyOptions SET Option_Value = 'false' WHERE Option_Num = ?", new Object[]{Settings.Ask_cust_Num});
        table.invalidateOptionsMenu();
        idle();
        assertEquals(null, shadowOf(table).getOptionsMenu().findItem(R.id.customer_number));
        assertTrue(shadowOf(table).getOptionsMenu().findItem(R.id.transfer_order) != null);
    }

    @Test
    public void transferFromTheTableMenu() {
        // Table 3's order moves to table 2, whose bill then holds 201 x2.0 and 101 x1.0. Table 13
        // is free again after the result dialog is confirmed.
        TableActivity table = openTable("3");
        menu(table, R.id.transfer_order);
        Dialog transfer = latestDialog();
        Spinner tables = transfer.findViewById(R.id.spinnerTables);
        waitUntil("the tables", () -> tables.getAdapter() != null && tables.getAdapter().getCount() > 2);
        tables.setSelection(2); // table 2
        idle();
        transfer.findViewById(R.id.btnSave).performClick();
        waitUntil("the transfer", () -> latestDialog() != transfer);
        latestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        waitForStart(table, MainActivity.class);
        assertEquals("201 x2.0;101 x1.0;", bill(12));
        assertEquals(0, server.tableStatus(13));
    }

    // print and close from the menu, each behind its privilege
    @Test
    public void printAndCloseFromTheTableMenu() {
        MainActivity home = signIn();
        TableActivity table = tapTable(home, "3");
        // The static Settings.Pr_PrintBill is checked each time the item is chosen. false gives
        // the no_privilledge toast; true prints, goes home and leaves table 13 flagged.
        Settings.Pr_PrintBill = false;
        menu(table, R.id.printDetails);
        assertEquals(app.getString(R.string.no_privilledge), ShadowToast.getTextOfLatestToast());
        Settings.Pr_PrintBill = true;
        menu(table, R.id.printDetails);
        waitForStart(table, MainActivity.class);
        assertEquals("1", server.tableState(13).get("TB_ISPrintBill").getAsString());

        // A new table screen is opened because the print took the first one home.
        table = tapTable(home, "3");
        menu(table, R.id.closeTable);
        Dialog payment = waitForDialog(DialogSelectPayment.class);
        RecyclerView ways = payment.findViewById(R.id.recycleView);
        ways.getChildAt(0).findViewById(R.id.chck_mat).performClick(); // cash, filled with the total
        payment.findViewById(R.id.btnSave).performClick();
        waitForStart(table, MainActivity.class);
        assertEquals(0, server.tableStatus(13));
        assertEquals(22.5, server.tableState(13).getAsJsonArray("history").get(1).getAsJsonObject().get("total").getAsDouble(), 0.001);
    }

    // with card numbers enforced, the only payment type, cash, closes without asking for one
    @Test
    public void singleCashTypeClosesWithoutCardNumber() throws Exception {
        // With a single cash type, closing from the menu needs no payment dialog: the screen goes
        // home and table 13 is free.
        serveCashOnlyWithCardNumbersEnforced();

        TableActivity table = openTable("3");
        menu(table, R.id.closeTable);
        waitForStart(table, MainActivity.class);
        assertEquals(0, server.tableStatus(13));
    }

    // the app going to the background unlocks the table and ends the app
    @Test
    public void goingToTheBackgroundUnlocksTheTable() {
        TableActivity table = openTable("1");
        // A fake process list reports this process as cached, and the screen acts on that when it
        // stops.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.pid = android.os.Process.myPid();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(background));
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException so the test survives the exit.
        // checkPermission allows everything else, including putting the old manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // onStop starts the unlock and the exit. waitUntil never sees its condition true, so
            // it can end with a SecurityException only through the exit raised while the looper
            // runs.
            table.onStop();
            assertThrows(SecurityException.class, () -> waitUntil("the exit", () -> false));
            assertTrue(server.tableState(11).get("lockedBy").isJsonNull());
            assertTrue(table.isFinishing());
        } finally {
            // Restored even on failure; otherwise System.exit would stay blocked for the rest of
            // the run.
            System.setSecurityManager(before);
        }
    }
}

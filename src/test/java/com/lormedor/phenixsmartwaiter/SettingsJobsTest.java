/*
 * Tests of the settings screen, reached through the admin sign-in from the drawer, and of the
 * device licence dialogs it opens. Each test checks what the screen writes to the default shared
 * preferences and to RetrofitClient.BASE_URL, either against the server on HOST at port 8282 or
 * against an address where nothing answers. Work done off the main thread is awaited with
 * waitUntil, which polls for a spinner count, a dialog text or the latest toast. The @Before
 * resets the static Settings.isRegistred, so every test starts unregistered whatever an earlier
 * test left behind.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The settings screen (server, admin pair, company and branch) and the device licence dialogs. */
public class SettingsJobsTest extends JobTest {

    /**
     * Saved as serverIp before the screen opens, it makes the first company request fail. Typed
     * and connected without saving, it shows that leaving the screen puts the saved server back.
     */
    static final String NOBODY = "127.0.0.254"; // a loopback address where no server listens

    SharedPreferences prefs;

    @Before
    public void notRegisteredYet() {
        // These are the same preferences the app reads. A key written here before startMain is
        // what the screen loads, and a key read after btnSave is what the screen stored.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The field is static, so without this reset a test that registers would leave the next
        // test registered.
        Settings.isRegistred = false;
    }

    MainActivity openSettings() {
        MainActivity main = startMain();
        // This is the default admin pair. j62 shows the screen then holds admin in the user name
        // field, and that this pair is refused once another one is saved.
        adminSignIn(main, R.id.action_setting, "admin", "admin123");
        return main;
    }

    static void type(MainActivity main, int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
    }

    static void click(MainActivity main, int button) {
        main.findViewById(button).performClick();
    }

    static Spinner spinner(MainActivity main, int id) {
        return main.findViewById(id);
    }

    static void waitForCompanies(MainActivity main) {
        // The spinner holds two entries: the one at position 0, which stays selected when compId
        // is 0, and the single company Demo Bistro at position 1.
        waitUntil("the company list", () -> spinner(main, R.id.spinnerCompanies).getCount() == 2);
        assertEquals("Demo Bistro", spinner(main, R.id.spinnerCompanies).getItemAtPosition(1));
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so the wait ends as soon as the newest toast carries
        // this text.
        waitUntil("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // the typed server is asked for its companies and saved
    public void j61_serverAddressIsConnectedAndSaved() {
        prefs.edit().putString("serverIp", NOBODY).commit();
        MainActivity main = openSettings();
        // With NOBODY saved, the screen's own company request fails on opening and shows the
        // connection-required message. The address field still shows what was saved.
        waitUntil("the failed company list", () -> ShadowDialog.getLatestDialog() != null
                && main.getString(R.string.msg_connection_required).equals(dialogText(cn.pedant.SweetAlert.R.id.content_text)));
        assertEquals(NOBODY, ((EditText) main.findViewById(R.id.et_server)).getText().toString());

        type(main, R.id.et_server, HOST);
        click(main, R.id.btnConnect);
        waitForCompanies(main);
        assertEquals("http://" + HOST + ":8282/", RetrofitClient.BASE_URL);
        click(main, R.id.btnSave);
        assertEquals(main.getString(R.string.settings_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(HOST, prefs.getString("serverIp", null));
    }

    @Test // a server typed and not saved is dropped when the screen is left
    public void unsavedServerIsPutBackOnLeaving() {
        MainActivity main = openSettings();
        waitForCompanies(main);
        type(main, R.id.et_server, NOBODY);
        // The failed connect still leaves BASE_URL pointing at NOBODY. So the checks after leaving
        // show that the move to the home item is what puts back server_name, BASE_URL and the
        // saved serverIp.
        click(main, R.id.btnConnect);
        waitUntil("the failed company list", () -> main.getString(R.string.msg_connection_required).equals(dialogText(cn.pedant.SweetAlert.R.id.content_text)));
        assertEquals("http://" + NOBODY + ":8282/", RetrofitClient.BASE_URL);
        select(main, R.id.action_home);
        assertEquals(HOST, Settings.server_name);
        assertEquals("http://" + HOST + ":8282/", RetrofitClient.BASE_URL);
        assertEquals(HOST, prefs.getString("serverIp", null));
    }

    @Test // the saved admin pair is the one the drawer asks for
    public void j62_adminPairIsSavedAndAskedByTheDrawer() {
        MainActivity main = openSettings();
        assertEquals("admin", ((EditText) main.findViewById(R.id.et_user_name)).getText().toString());
        // The new pair goes to user_name1 and password1. Afterwards the drawer's admin sign-in for
        // import refuses admin/admin123 and lets boss/s3cret through to ImportFragment.
        type(main, R.id.et_user_name, "boss");
        type(main, R.id.et_password, "s3cret");
        click(main, R.id.btnSave);
        assertEquals("boss", prefs.getString("user_name1", null));
        assertEquals("s3cret", prefs.getString("password1", null));

        adminSignIn(main, R.id.action_import, "admin", "admin123");
        assertFalse(shown(main) instanceof ImportFragment);
        adminSignIn(main, R.id.action_import, "boss", "s3cret");
        assertTrue(shown(main) instanceof ImportFragment);
    }

    @Test // company and branch are picked from the server's lists and saved with their names
    public void j63_companyAndBranchArePickedFromTheServer() {
        // Zeroed ids make both spinners start at position 0. The saved 1s and the names below can
        // then only come from the choice made here.
        prefs.edit().putInt("compId", 0).putInt("branchId", 0).commit();
        MainActivity main = openSettings();
        waitForCompanies(main);
        assertEquals(0, spinner(main, R.id.spinnerCompanies).getSelectedItemPosition());
        spinner(main, R.id.spinnerCompanies).setSelection(1);
        // Picking the company loads its branches: two entries, with Main Street already selected.
        // Saving therefore stores compId 1, branchId 1 and both names.
        waitUntil("the branch list", () -> spinner(main, R.id.spinnerBranches).getCount() == 2);
        assertEquals("Main Street", spinner(main, R.id.spinnerBranches).getSelectedItem());
        click(main, R.id.btnSave);
        assertEquals(1, prefs.getInt("compId", 0));
        assertEquals(1, prefs.getInt("branchId", 0));
        assertEquals("Demo Bistro", prefs.getString("companyName", null));
        assertEquals("Main Street", prefs.getString("branchName", null));
    }

    /** Opens the licence dialog from the settings screen and fills it in. */
    static Dialog licenceDialog(MainActivity main, int button, String user, String password) {
        click(main, button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.registration_info), dialogText(cn.pedant.SweetAlert.R.id.title_text));
        // The first two fields are filled as user and password. The register form also has a third
        // field, the device name, which j59_j64 counts.
        List<View> f = fields(dialog);
        ((EditText) f.get(0)).setText(user);
        ((EditText) f.get(1)).setText(password);
        return dialog;
    }

    @Test // registering from the settings screen is refused for want of a seat
    public void j59_j64_registrationIsRefusedWithTheServersCode() {
        MainActivity main = openSettings();
        TextView licence = main.findViewById(R.id.tv_licence);
        assertEquals(main.getString(R.string.licence_not_registered), licence.getText().toString());
        Dialog dialog = licenceDialog(main, R.id.btnRegister, "owner@example.com", "pw");
        assertEquals(3, fields(dialog).size()); // user, password, device name
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        // The refusal toast is the server's code, here 0, then a space, then the no-seats message.
        // Nothing is stored, so the flag, the License preference and the label all stay
        // unregistered.
        waitForToast("0 " + main.getString(R.string.msg_user_no_seats));
        assertFalse(Settings.isRegistred);
        assertFalse(prefs.getBoolean("License", false));
        assertEquals(main.getString(R.string.licence_not_registered), licence.getText().toString());
    }

    @Test // unregistering from the settings screen leaves the device unregistered
    public void j60_j64_unregisterClearsTheLicence() {
        // A stored License of true is what makes the label read registered on opening, while
        // Settings.isRegistred is still false from the @Before.
        prefs.edit().putBoolean("License", true).commit();
        MainActivity main = openSettings();
        TextView licence = main.findViewById(R.id.tv_licence);
        assertEquals(main.getString(R.string.licence_registered), licence.getText().toString());
        Dialog dialog = licenceDialog(main, R.id.btnUnRegister, "0791234567", "pw");
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        waitForToast(main.getString(R.string.msg_user_unregistred));
        assertFalse(Settings.isRegistred);
        // The read uses a default of true, so the check passes only if License was written back as
        // false, not merely removed.
        assertFalse(prefs.getBoolean("License", true));
        assertEquals(main.getString(R.string.licence_not_registered), licence.getText().toString());
    }

    @Test // the form's own checks keep the dialog open and send nothing
    public void registrationFormChecksItsFields() {
        MainActivity main = openSettings();
        Dialog dialog = licenceDialog(main, R.id.btnRegister, "", "");
        List<View> f = fields(dialog);
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        // With both fields empty, only the user field gets an error. Filling it moves the error to
        // the password field.
        assertEquals(main.getString(R.string.msg_user), ((EditText) f.get(0)).getError().toString());

        ((EditText) f.get(0)).setText("owner@example.com");
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        assertEquals(main.getString(R.string.msg_pwd), ((EditText) f.get(1)).getError().toString());

        ((EditText) f.get(0)).setText("owner");
        ((EditText) f.get(1)).setText("pw");
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        // A user name of owner with a password passes the empty checks but is refused with the
        // invalid_username toast. The same dialog stays shown and no newer one appears, so nothing
        // was sent.
        assertEquals(main.getString(R.string.invalid_username), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }

    @Test // a login answered with code 200 (device not registered) opens the registration form; nothing is imported
    public void j59_unregisteredDeviceIsSentToRegistration() {
        // Without deviceIdentifierUnique stored, pressing import leads to the three-field
        // registration form instead of an import. The button is enabled again, no items reach the
        // local database and ImportDate stays unset.
        prefs.edit().remove("deviceIdentifierUnique").commit();
        MainActivity main = startMain();
        adminSignIn(main, R.id.action_import, "admin", "admin123");
        assertTrue(shown(main) instanceof ImportFragment);
        click(main, R.id.btnImport);
        waitUntil("the registration form", () -> ShadowDialog.getLatestDialog() != null
                && main.getString(R.string.registration_info).equals(dialogText(cn.pedant.SweetAlert.R.id.title_text)));
        assertEquals(3, fields(ShadowDialog.getLatestDialog()).size());
        assertTrue(main.findViewById(R.id.btnImport).isEnabled());
        assertEquals(0, new LocalDataBaseManager(main).selectTotalItems().size());
        assertEquals("", prefs.getString("ImportDate", ""));
    }
}

package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.StandInServer;

/**
 * Base of the job tests: starts the stand-in server with the tests' own data (the test device is
 * registered there), and saves the settings an admin would enter: server 127.0.0.1, admin user,
 * company and branch. STANDIN_HOST may name another loopback address, so that two runs can share a
 * machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected static final String DATA = "src/test/resources/standin-data.json";
    protected static final String HOST = System.getenv().getOrDefault("STANDIN_HOST", "127.0.0.1");
    protected StandInServer server;
    protected Application app;
    /** The main screen last started, for a test that has the system recreate it. */
    protected ActivityController<MainActivity> mainController;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(DATA, HOST, 8282);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // A real device always has an ANDROID_ID; Robolectric's is null, and CheckRegisteration.getDeviceId
        // reads it (then uses the saved fingerprint "test-device" below in its place).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("serverIp", HOST)
                .putString("user_name1", "admin").putString("password1", "admin123")
                .putInt("compId", 1).putInt("branchId", 1)
                .putString("waiter", "")
                .putString("deviceIdentifierUnique", "test-device")
                .commit();
        Settings.session_id = "";
        Settings.deviceFingurePrint = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Serves another data file in place of the running stand-in (same address, once the old connections are closed). */
    protected void serve(String file) throws IOException {
        server.stop();
        for (int k = 0; ; k++) {
            try {
                server = StandInServer.start(file, HOST, 8282);
                return;
            } catch (BindException e) {
                if (k == 100) throw e;
                idle();
                try { Thread.sleep(50); } catch (InterruptedException i) { Thread.currentThread().interrupt(); }
            }
        }
    }

    /** The test data changed by edit, in a temporary file. */
    protected static String data(Consumer<JsonObject> edit) throws IOException {
        JsonObject d = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(DATA)), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(d);
        Path file = Files.createTempFile("standin-", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, d.toString().getBytes(StandardCharsets.UTF_8));
        return file.toString();
    }

    /**
     * The catalogue as the server held it at change 8 of the test data's change log: items 301 and
     * 401-403 (changes 9-12) not yet there, item 201 and class 10 before their later edits (14, 16),
     * an item 199 that change 15 deletes, and no print privilege (136) for the admin yet.
     */
    protected static String olderCatalogue() throws IOException {
        return data(d -> {
            JsonArray log = new JsonArray(), items = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("changeLog"))
                if (e.getAsJsonObject().get("seq").getAsInt() <= 8) log.add(e);
            d.add("changeLog", log);
            for (JsonElement e : d.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                int id = it.get("Material_id").getAsInt();
                if (id == 201) it.addProperty("Material_ename", "Old burger");
                if (id < 300) items.add(it);
            }
            JsonObject gone = new JsonParser().parse("{\"Material_id\":199,\"Material_ename\":\"Lemonade\",\"Material_Class_ID\":10,"
                    + "\"Funits\":[{\"Ut_Id\":1991,\"Ut_Name\":\"Glass\",\"Ut_Sell_Price\":2.0,\"Ut_Def\":1}]}").getAsJsonObject();
            items.add(gone);
            d.add("items", items);
            d.getAsJsonArray("classes").get(0).getAsJsonObject().addProperty("Class_EName", "Old drinks");
            d.getAsJsonObject("admin").getAsJsonObject("privileges").addProperty("136", 0);
        });
    }

    /** Draws frames until done (at most 50), as a screen does while something slides; Robolectric draws none by itself. */
    protected static void drawFrames(Activity activity, BooleanSupplier done) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    /** Starts the app's main screen as the splash does. */
    protected MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return mainController.get();
    }

    /** Imports the catalogue through the Import screen, as an admin does before the waiters start. */
    protected static void importCatalogue(MainActivity main) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.viewLayout, new ImportFragment()).commitNow();
        main.findViewById(R.id.btnImport).performClick();
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
    }

    /** Presses Update on the Import screen shown and waits until its answer shows. */
    protected static void updateCatalogue(MainActivity main) {
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.btnUpdate).performClick();
        waitUntil("the update", () -> ShadowToast.shownToastCount() > toasts && main.findViewById(R.id.btnUpdate).isEnabled());
    }

    /** Picks an item of the drawer. */
    protected static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** The fragment the main screen shows. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.viewLayout);
    }

    /** Picks a drawer item and answers the admin sign-in it asks for. */
    protected static void adminSignIn(MainActivity main, int item, String user, String password) {
        select(main, item);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sign_in_info), text(dialog, cn.pedant.SweetAlert.R.id.title_text));
        List<View> f = fields(dialog);
        ((EditText) f.get(0)).setText(user);
        ((EditText) f.get(1)).setText(password);
        press(dialog, cn.pedant.SweetAlert.R.id.confirm_button);
        assertFalse(dialog.isShowing());
    }

    /** Every view of the type under root, in layout order. */
    protected static List<View> views(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(root, type, out);
        return out;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The text fields of a dialog. */
    protected static List<View> fields(Dialog dialog) {
        return views(dialog.getWindow().getDecorView(), EditText.class);
    }

    protected static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    /** The text of a view of the dialog; null when it has none with that id. */
    protected static String text(Dialog dialog, int id) {
        TextView v = dialog.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** The text of a view of the latest dialog. */
    protected static String dialogText(int id) {
        return text(ShadowDialog.getLatestDialog(), id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's server answers come back. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}

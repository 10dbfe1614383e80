package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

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

import java.io.IOException;
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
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

    /** Starts the app's main screen as the splash does. */
    protected MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Imports the catalogue through the Import screen, as an admin does before the waiters start. */
    protected static void importCatalogue(MainActivity main) {
        main.getSupportFragmentManager().beginTransaction().replace(R.id.viewLayout, new ImportFragment()).commitNow();
        main.findViewById(R.id.btnImport).performClick();
        waitUntil("the import", () -> main.findViewById(R.id.statics_layout).getVisibility() == View.VISIBLE);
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

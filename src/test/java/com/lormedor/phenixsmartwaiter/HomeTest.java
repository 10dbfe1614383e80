package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;

import java.io.IOException;
import java.time.Duration;
import java.util.function.Predicate;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Home screen helpers: the PIN pad, the hall pages and their table tiles, the tile's menu. */
abstract class HomeTest extends JobTest {

    @Before
    public void resetHome() {
        Settings.isStart = true;
        Settings.isOffline = false;
        Settings.tableId = -1;
        HelperQuantity.hallIndexSaved = 0;
        HelperQuantity.isEditTemp = false;
        SharedFunctions.isUpdate = false;
        SharedFunctions.isUpdateSetting = false;
        Settings.isAskForPayment = false;
        Settings.isAsk_askforEnforcePayment = false;
        Settings.paymentList = null;
        Settings.total = 0;
    }

    /** Presses the digits on the PIN pad, then the Next button. */
    static void enterPin(MainActivity main, String pin) {
        for (char c : pin.toCharArray()) press(main.findViewById(R.id.pin_lock_view), String.valueOf(c));
        main.findViewById(R.id.next_imgBtn).performClick();
    }

    private static boolean press(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (press(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Starts the app and signs in with the PIN; returns once the halls show. */
    MainActivity signIn(String pin) {
        MainActivity main = startMain();
        enterPin(main, pin);
        waitForHalls(main);
        return main;
    }

    /** The admin imports the catalogue (options, payment types, privileges); then a waiter signs in. */
    MainActivity importThenSignIn(String pin) {
        importCatalogue(startMain());
        MainActivity main = startMain();
        // the sign-in screen first brings the imported data up to date; the PIN is refused meanwhile
        waitUntil("the automatic update", () -> !SharedFunctions.isUpdate);
        enterPin(main, pin);
        waitForHalls(main);
        return main;
    }

    static void waitForHalls(MainActivity main) {
        waitUntil("the halls", () -> tile(main, 0) != null);
        // the app selects the tab of the last table 100 ms later; a waiter's next touch comes after that
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.pager);
    }

    /** The table grid of the hall page shown. */
    static RecyclerView grid(MainActivity main) {
        ViewPager pager = pager(main);
        if (pager == null || pager.getAdapter() == null) return null;
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        Fragment page = home.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.ListViewItems);
    }

    static View tile(MainActivity main, int index) {
        RecyclerView grid = grid(main);
        return grid == null ? null : grid.getChildAt(index);
    }

    /** The tile showing the table code, in the hall page shown. */
    static View tile(MainActivity main, String code) {
        RecyclerView grid = grid(main);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            View t = grid.getChildAt(i);
            if (code.contentEquals(((TextView) t.findViewById(R.id.tv_table)).getText())) return t;
        }
        return null;
    }

    static int colour(View tile) {
        return ((ColorDrawable) tile.findViewById(R.id.firstlayout).getBackground()).getColor();
    }

    /** A finger tap on the tile's picture. */
    static void tap(View tile) {
        View image = tile.findViewById(R.id.image_view);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    /** Opens the tile's menu (tap on its code) and picks the item with that title. */
    static void tableMenu(View tile, String title) {
        tile.findViewById(R.id.tv_table).performClick();
        idle();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the table menu", popup);
        ListView list = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        throw new AssertionError("no menu item " + title);
    }

    /** Serves the test data with card numbers enforced and cash as the only payment type. */
    void serveCashOnlyWithCardNumbersEnforced() throws IOException {
        serve(data(d -> {
            d.getAsJsonObject("options").addProperty("enforcecardnumforpt", true);
            d.getAsJsonArray("payments").remove(1); // Card
        }));
    }

    /** Waits until the latest dialog is one of the type and shows; returns it. */
    static Dialog waitForDialog(Class<? extends Dialog> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The first view under v, itself included, that matches; hidden views and what they hold are passed over. */
    static View find(View v, Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }
}

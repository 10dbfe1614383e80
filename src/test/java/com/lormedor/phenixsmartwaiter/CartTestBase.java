package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The path to the cart (J41-J54): import, PIN sign-in, a table, its cart or its "View orders". */
abstract class CartTestBase extends JobTest {

    protected MainActivity main;

    @Before
    public void resetCartState() {
        HelperQuantity.isEditTemp = false;
        HelperQuantity.isTemp = false;
        HelperQuantity.isDeleted = false;
        HelperQuantity.isChangedMod = false;
        HelperQuantity.BillDetailsId = 0;
        CartActivity.OrderNav = null;
        CartActivity.cartActivity = null;
        TableActivity.tableActivity = null;
        com.lormedor.phenixsmartwaiter.Fragments.BillFragment.billFragment = null;
    }

    /** Starts the app, imports the catalogue and signs Ahmad in (PIN 1111) on the home screen. */
    protected void signIn() {
        main = startMain();
        importCatalogue(main);
        main.findViewById(R.id.back_to_home_button).performClick();
        idle();
        ViewGroup firstRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.pin_lock_view)).getChildAt(0);
        for (int k = 0; k < 4; k++) firstRow.getChildAt(0).performClick();
        main.findViewById(R.id.next_imgBtn).performClick();
        waitUntil("the tables", () -> tableView("1") != null);
    }

    /** The table's code on the home screen's hall tab. */
    protected View tableView(String code) {
        return find(main.getWindow().getDecorView(), v -> v.getId() == R.id.tv_table
                && ((TextView) v).getText().toString().equals(code));
    }

    /** A finger tap on the table's picture on the home screen opens its order screen. */
    protected TableActivity openTable(String code) {
        View image = ((View) tableView(code).getParent().getParent()).findViewById(R.id.image_view);
        long t = android.os.SystemClock.uptimeMillis();
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil("the table screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        TableActivity table = start(main, TableActivity.class).get();
        waitUntil("the items", () -> tile(table, "Coffee") != null);
        return table;
    }

    protected static View tile(TableActivity table, String name) {
        RecyclerView items = table.findViewById(R.id.GridViewItems);
        return find(items, v -> v.getId() == R.id.fav_grid_nameText && ((TextView) v).getText().toString().equals(name));
    }

    /** The tile's Add button (quick add of one). */
    protected static void quickAdd(TableActivity table, String name) {
        View card = tile(table, name);
        while (card.getId() != R.id.card_view) card = (View) card.getParent();
        card.findViewById(R.id.btnadd).performClick();
        idle();
    }

    protected static void showCategory(TableActivity table, String name, String firstItem) {
        android.widget.GridView classes = table.findViewById(R.id.categories_listview);
        for (int k = 0; k < classes.getChildCount(); k++) {
            if (find(classes.getChildAt(k), v -> v instanceof TextView && ((TextView) v).getText().toString().equals(name)) != null) {
                classes.performItemClick(classes.getChildAt(k), k, classes.getAdapter().getItemId(k));
            }
        }
        waitUntil(name, () -> tile(table, firstItem) != null);
    }

    /** The cart icon of the table's action bar. */
    protected static CartActivity openCart(TableActivity table) {
        table.findViewById(R.id.ic_group).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return start(table, CartActivity.class).get();
    }

    /** Home screen: the table's code, then "View orders" in its menu. */
    protected CartActivity viewOrders(String code) {
        tableView(code).performClick();
        idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView menu = (ListView) find(popup.getContentView(), v -> v instanceof ListView);
        assertEquals("View orders", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        waitUntil("the cart", () -> shadowOf(main).peekNextStartedActivity() != null);
        CartActivity cart = start(main, CartActivity.class).get();
        waitUntil("the last order", () -> billRows(cart) != null);
        return cart;
    }

    /** Builds the activity the given one started last, checking its class. */
    protected static <T extends Activity> ActivityController<T> start(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, next).setup();
        idle();
        return controller;
    }

    /** Waits as waitUntil does, letting the main looper's clock run so that layout passes happen. */
    protected static void waitShown(String what, java.util.function.BooleanSupplier condition) {
        waitUntil(what, () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** Lets a finished activity go through onDestroy, as the system does. */
    protected static void destroyIfFinishing(ActivityController<?> controller) {
        idle();
        if (controller.get().isFinishing()) controller.pause().stop().destroy();
        idle();
    }

    /** The rows of the cart's tab (0 current order, 1 last order); null before the bill is shown. */
    protected static ListView rows(CartActivity cart, int tab) {
        Fragment f = cart.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.OrderDetails_listview);
    }

    protected static ListView billRows(CartActivity cart) {
        ListView list = rows(cart, 1);
        return list == null || list.getAdapter() == null ? null : list;
    }

    protected static View tabView(CartActivity cart, int tab, int id) {
        Fragment f = cart.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return f.getView().findViewById(id);
    }

    /** The row's view as the list lays it out. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Texts of the chips in the row's chip group. */
    protected static String chips(View row, int id) {
        ViewGroup group = row.findViewById(id);
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < group.getChildCount(); k++) s.append(k == 0 ? "" : "|").append(((TextView) group.getChildAt(k)).getText());
        return s.toString();
    }

    /** The confirm button of the latest SweetAlert dialog. */
    protected static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    protected static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    protected static View find(View v, java.util.function.Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                View f = find(((ViewGroup) v).getChildAt(k), p);
                if (f != null) return f;
            }
        }
        return null;
    }
}

package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The path to the cart: import, PIN sign-in, a table, its cart or its "View orders". */
abstract class CartTestBase extends TableJobTest {

    /** The home screen Ahmad signed in on. */
    protected MainActivity main;

    @Before
    public void resetCartState() {
        HelperQuantity.isTemp = false;
        HelperQuantity.isDeleted = false;
        HelperQuantity.isChangedMod = false;
        HelperQuantity.BillDetailsId = 0;
        CartActivity.OrderNav = null;
        CartActivity.cartActivity = null;
        com.lormedor.phenixsmartwaiter.Fragments.BillFragment.billFragment = null;
    }

    @Override
    protected MainActivity signIn() {
        return main = super.signIn();
    }

    /** The cart icon of the table's action bar. */
    protected static CartActivity openCart(TableActivity table) {
        table.findViewById(R.id.ic_group).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return start(table, CartActivity.class).get();
    }

    /** Home screen: the table's code, then "View orders" in its menu. */
    protected CartActivity viewOrders(String code) {
        tableMenu(tile(main, code), "View orders");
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

    /** The view of the cart's tab (0 current order, 1 last order); null before it is made. */
    private static View page(CartActivity cart, int tab) {
        Fragment f = cart.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return f == null ? null : f.getView();
    }

    /** The rows of the cart's tab; null before the bill is shown. */
    protected static ListView rows(CartActivity cart, int tab) {
        View page = page(cart, tab);
        return page == null ? null : page.findViewById(R.id.OrderDetails_listview);
    }

    protected static ListView billRows(CartActivity cart) {
        ListView list = rows(cart, 1);
        return list == null || list.getAdapter() == null ? null : list;
    }

    protected static View tabView(CartActivity cart, int tab, int id) {
        return page(cart, tab).findViewById(id);
    }

    /** The row's view as the list lays it out. */
    protected static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(position);
    }

    /** The row's edit button; returns the line editor it opens. */
    protected static ActivityController<SecondActivity> edit(CartActivity cart, int tab, int position) {
        row(rows(cart, tab), position).findViewById(R.id.btn_edit_details).performClick();
        return start(cart, SecondActivity.class);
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
        press(ShadowDialog.getLatestDialog(), cn.pedant.SweetAlert.R.id.confirm_button);
    }
}

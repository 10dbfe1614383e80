package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The "Last order" tab of the cart: table 13's bill on the stand-in (J41, J46-J50, J53-J54 on submitted lines). */
public class BillJobsTest extends CartTestBase {

    private JsonObject line(int k) {
        return server.billLines(13).get(k).getAsJsonObject();
    }

    private ActivityController<SecondActivity> edit(CartActivity cart, int position) {
        row(billRows(cart), position).findViewById(R.id.btn_edit_details).performClick();
        return start(cart, SecondActivity.class);
    }

    @Test // J41 J46
    public void viewOrdersOpensLastOrderTabWithTheServersBill() {
        signIn();
        CartActivity cart = viewOrders("3");
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) cart.findViewById(R.id.viewpager)).getCurrentItem());
        ListView bill = billRows(cart);
        assertEquals(2, bill.getAdapter().getCount());
        View burger = row(bill, 0), coffee = row(bill, 1);
        assertEquals("Burger", text(burger, R.id.from_name));
        assertEquals("2", text(burger, R.id.cart_product_quantity_tv));
        assertEquals("20", text(burger, R.id.plist_price_text));
        assertEquals("Extra Ketchup", chips(burger, R.id.chip_group));
        assertEquals(1, ((ViewGroup) burger.findViewById(R.id.chip_group_questions)).getChildCount());
        assertEquals("no sugar", text(coffee, R.id.note_text));
        assertEquals("Total :  22.5", text(tabView(cart, 1, R.id.line1), R.id.linearTotal));
        assertEquals("22.5", text(tabView(cart, 1, R.id.expand_layout), R.id.tv_bill_total_details));
        assertEquals(View.GONE, tabView(cart, 1, R.id.linear_tax_value).getVisibility());
        assertEquals(View.GONE, tabView(cart, 1, R.id.linear_bill_note).getVisibility());
        // J41: the other tab is the current order, empty for this table
        ((com.google.android.material.tabs.TabLayout) cart.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        idle();
        assertEquals(View.VISIBLE, tabView(cart, 0, R.id.noItemLinear).getVisibility());
        assertEquals("Current order", ((com.google.android.material.tabs.TabLayout) cart.findViewById(R.id.sliding_tabs)).getTabAt(0).getText().toString());
    }

    @Test // J47
    public void totalsBreakdownExpandsAndCollapses() {
        signIn();
        CartActivity cart = viewOrders("3");
        ExpandableLayout breakdown = (ExpandableLayout) tabView(cart, 1, R.id.expand_layout);
        assertFalse(breakdown.isExpanded());
        tabView(cart, 1, R.id.btn_expand).performClick();
        assertTrue(breakdown.isExpanded());
        tabView(cart, 1, R.id.line1).performClick();
        assertFalse(breakdown.isExpanded());
    }

    @Test // J48
    public void voidingASubmittedLineRemovesItFromTheServersBill() {
        signIn();
        CartActivity cart = viewOrders("3");
        row(billRows(cart), 1).findViewById(R.id.btn_delete_details).performClick();
        idle();
        confirm();
        waitUntil("the void", () -> server.billLines(13).size() == 1);
        assertEquals(201, line(0).get("itemid").getAsInt());
        waitUntil("the bill reloaded", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 1);
        assertEquals(app.getString(R.string.meal_deleted), ShadowToast.getTextOfLatestToast());
        waitUntil("the new total", () -> text(tabView(cart, 1, R.id.line1), R.id.linearTotal).equals("Total :  20"));
    }

    @Test // J49 J53
    public void editingASubmittedLinesQuantitySendsItBack() {
        signIn();
        CartActivity cart = viewOrders("3");
        int id = line(0).get("Bill_Detail_ID").getAsInt();
        ActivityController<SecondActivity> second = edit(cart, 0);
        assertEquals(app.getString(R.string.submit), text(second.get().getWindow().getDecorView(), R.id.add_to_cart_button));
        ViewGroup picker = second.get().findViewById(R.id.cart_product_quantity_in);
        picker.getChildAt(2).performClick(); // +
        second.get().findViewById(R.id.add_to_cart_button).performClick();
        waitUntil("the edit", () -> line(0).get("quantity").getAsDouble() == 3.0);
        assertEquals(id, line(0).get("Bill_Detail_ID").getAsInt());
        assertEquals(2, server.billLines(13).size());
        destroyIfFinishing(second);
        waitShown("the bill reloaded", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 2
                && text(row(billRows(cart), 0), R.id.cart_product_quantity_tv).equals("3"));
        assertEquals("Total :  32.5", text(tabView(cart, 1, R.id.line1), R.id.linearTotal));
    }

    @Test // J54 on a submitted line
    public void removingASubmittedLineInTheEditorVoidsIt() {
        signIn();
        CartActivity cart = viewOrders("3");
        ActivityController<SecondActivity> second = edit(cart, 1);
        second.get().findViewById(R.id.cancel_button).performClick();
        waitUntil("the void", () -> server.billLines(13).size() == 1);
        assertEquals(201, line(0).get("itemid").getAsInt());
    }

    @Test // J50
    public void homeMenuReleasesTheTableAndGoesHome() {
        signIn();
        CartActivity cart = viewOrders("3");
        assertEquals("Ahmad", server.tableState(13).get("lockedBy").getAsString());
        shadowOf(cart).clickMenuItem(R.id.home);
        waitUntil("the unlock", () -> server.tableState(13).get("lockedBy").isJsonNull());
        idle();
        start(cart, MainActivity.class);
        assertEquals(1, server.tableStatus(13));
    }
}

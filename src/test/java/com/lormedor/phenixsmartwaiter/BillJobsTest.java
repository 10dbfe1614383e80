/*
 * Tests the "Last order" tab for table 13, whose bill on the server starts with two lines: Burger
 * (2 for 20) and Coffee (2.5, with the note "no sugar"), for a total of 22.5. Each test signs in,
 * opens the cart through viewOrders("3"), drives the bill tab or the line editor, and then checks
 * the rows and totals shown as well as server.billLines(13). Voids and edits must reach the server
 * and reload the bill. The local temp copy of the bill must never reach the current order.
 * Settings privileges are static flags that one test switches off.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Fragments.BillFragment;
import com.lormedor.phenixsmartwaiter.Retrofit.DetTaxResult;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "Last order" tab of the cart: table 13's bill on the stand-in. */
public class BillJobsTest extends CartTestBase {

    /**
     * Reads the server's current bill on every call, so indexes shift after a void. Once Coffee is
     * gone, line(0) is the Burger.
     */
    private JsonObject line(int k) {
        return server.billLines(13).get(k).getAsJsonObject();
    }

    @Test
    public void viewOrdersOpensLastOrderTabWithTheServersBill() throws Exception {
        signIn();
        CartActivity cart = viewOrders("3");
        // Table "3" in the UI is table id 13 in the intent and on the server.
        assertEquals(13, cart.getIntent().getIntExtra("TableId", 0));
        // viewOrders opens the pager on page 1, the Last order tab, not on the current order.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) cart.findViewById(R.id.viewpager)).getCurrentItem());
        ListView bill = billRows(cart);
        assertEquals(2, bill.getAdapter().getCount());
        View burger = row(bill, 0), coffee = row(bill, 1);
        assertEquals("Burger", text(burger, R.id.from_name));
        // Burger quantity 2 and line price 20, so its unit price is 10. That is the figure the
        // later edit and total checks rely on.
        assertEquals("2", text(burger, R.id.cart_product_quantity_tv));
        assertEquals("20", text(burger, R.id.plist_price_text));
        assertEquals("Extra Ketchup", chips(burger, R.id.chip_group));
        assertEquals(1, ((ViewGroup) burger.findViewById(R.id.chip_group_questions)).getChildCount());
        assertEquals("no sugar", text(coffee, R.id.note_text));
        // 20 for the Burger plus 2.5 for the Coffee. The label has two spaces after the colon.
        assertEquals("Total :  22.5", text(tabView(cart, 1, R.id.line1), R.id.linearTotal));
        assertEquals("22.5", text(tabView(cart, 1, R.id.expand_layout), R.id.tv_bill_total_details));
        // The bill carries no tax and no bill note, so both of those rows stay hidden.
        assertEquals(View.GONE, tabView(cart, 1, R.id.linear_tax_value).getVisibility());
        assertEquals(View.GONE, tabView(cart, 1, R.id.linear_bill_note).getVisibility());
        // a discount on the whole bill shows in its own row, apart from the lines' discount
        java.lang.reflect.Method show = BillFragment.class.getDeclaredMethod("displayTaxDetails", DetTaxResult.class);
        show.setAccessible(true);
        show.invoke(BillFragment.billFragment, new Gson().fromJson("{\"BillDiscount\":2.5,\"Notes\":\"\"}", DetTaxResult.class));
        assertEquals("2.5", text(tabView(cart, 1, R.id.expand_layout), R.id.tv_bill_discount));
        // The per-line discount row stays hidden, because only the bill discount was given.
        assertEquals(View.GONE, tabView(cart, 1, R.id.linear_details_discount).getVisibility());
        // the other tab is the current order, empty for this table
        ((com.google.android.material.tabs.TabLayout) cart.findViewById(R.id.sliding_tabs)).getTabAt(0).select();
        idle();
        // Table 13 has no local lines, so the Current order tab shows its empty view.
        assertEquals(View.VISIBLE, tabView(cart, 0, R.id.noItemLinear).getVisibility());
        assertEquals("Current order", ((com.google.android.material.tabs.TabLayout) cart.findViewById(R.id.sliding_tabs)).getTabAt(0).getText().toString());
    }

    @Test
    public void totalsBreakdownExpandsAndCollapses() {
        signIn();
        CartActivity cart = viewOrders("3");
        ExpandableLayout breakdown = (ExpandableLayout) tabView(cart, 1, R.id.expand_layout);
        // The breakdown starts collapsed. The expand button opens it, and tapping the total row
        // closes it again.
        assertFalse(breakdown.isExpanded());
        tabView(cart, 1, R.id.btn_expand).performClick();
        assertTrue(breakdown.isExpanded());
        tabView(cart, 1, R.id.line1).performClick();
        assertFalse(breakdown.isExpanded());
    }

    @Test
    public void voidingASubmittedLineRemovesItFromTheServersBill() {
        signIn();
        CartActivity cart = viewOrders("3");
        // Row 1 is the Coffee. The delete first raises a confirm dialog, which idle() lets appear
        // before confirm() accepts it.
        row(billRows(cart), 1).findViewById(R.id.btn_delete_details).performClick();
        idle();
        confirm();
        waitUntil("the void", () -> server.billLines(13).size() == 1);
        // Only the Burger, item 201, is left.
        assertEquals(201, line(0).get("itemid").getAsInt());
        waitUntil("the bill reloaded", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 1);
        assertEquals(app.getString(R.string.meal_deleted), ShadowToast.getTextOfLatestToast());
        // 22.5 minus the Coffee's 2.5 leaves 20.
        waitUntil("the new total", () -> text(tabView(cart, 1, R.id.line1), R.id.linearTotal).equals("Total :  20"));
    }

    @Test
    public void editingASubmittedLinesQuantitySendsItBack() {
        signIn();
        CartActivity cart = viewOrders("3");
        // Kept so the test can show that the edit updated the same bill line rather than adding a
        // new one.
        int id = line(0).get("Bill_Detail_ID").getAsInt();
        ActivityController<SecondActivity> second = edit(cart, 1, 0);
        // On a submitted line, the editor's save button reads "submit".
        assertEquals(app.getString(R.string.submit), text(second.get().getWindow().getDecorView(), R.id.add_to_cart_button));
        ViewGroup picker = second.get().findViewById(R.id.cart_product_quantity_in);
        // Child 2 of the picker is the "+" button, which takes the quantity from 2 to 3.
        picker.getChildAt(2).performClick(); // +
        second.get().findViewById(R.id.add_to_cart_button).performClick();
        waitUntil("the edit", () -> line(0).get("quantity").getAsDouble() == 3.0);
        assertEquals(id, line(0).get("Bill_Detail_ID").getAsInt());
        assertEquals(2, server.billLines(13).size());
        // The editor finishes only after the server has answered, so it is destroyed only after
        // this wait.
        waitUntil("the editor closes", second.get()::isFinishing); // the server answers after it saved
        destroyIfFinishing(second);
        waitShown("the bill reloaded", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 2
                && text(row(billRows(cart), 0), R.id.cart_product_quantity_tv).equals("3"));
        // 3 × 10 for the Burger plus 2.5 for the Coffee gives 32.5.
        assertEquals("Total :  32.5", text(tabView(cart, 1, R.id.line1), R.id.linearTotal));
    }

    @Test
    public void removingASubmittedLineInTheEditorVoidsIt() {
        signIn();
        CartActivity cart = viewOrders("3");
        ActivityController<SecondActivity> second = edit(cart, 1, 1);
        // On a submitted line, "remove" voids it on the server rather than only dropping it
        // locally.
        second.get().findViewById(R.id.cancel_button).performClick();
        waitUntil("the void", () -> server.billLines(13).size() == 1);
        assertEquals(201, line(0).get("itemid").getAsInt());
    }

    @Test
    public void homeMenuReleasesTheTableAndGoesHome() {
        signIn();
        CartActivity cart = viewOrders("3");
        // Opening the table's bill locks it under the signed-in waiter's name.
        assertEquals("Ahmad", server.tableState(13).get("lockedBy").getAsString());
        shadowOf(cart).clickMenuItem(R.id.home);
        // The home menu item clears the lock on the server before the app goes home.
        waitUntil("the unlock", () -> server.tableState(13).get("lockedBy").isJsonNull());
        waitUntil("home", () -> shadowOf(cart).peekNextStartedActivity() != null);
        start(cart, MainActivity.class);
        assertEquals(1, server.tableStatus(13));
    }

    @Test // the last order is a temp copy of the bill: reloading replaces it, the current order never shows or resends it, leaving drops it
    public void lastOrderIsATempCopyOfTheBill() {
        signIn();
        CartActivity cart = viewOrders("3");
        int orderId = cart.getIntent().getIntExtra("orderId", 0);
        LocalDataBaseManager db = new LocalDataBaseManager(app);
        // Loading the bill stores its 2 lines as temp details under the cart's orderId.
        assertEquals(2, db.selectTemproryOrderDetailByOrderId(orderId).size());
        com.lormedor.phenixsmartwaiter.Fragments.BillFragment.billFragment.displayLastDetails();
        waitUntil("the bill reloaded", () -> billRows(cart).getAdapter().getCount() == 2);
        // Still 2 after the reload, not 4, so a reload replaces the temp copy instead of adding to
        // it.
        assertEquals(2, db.selectTemproryOrderDetailByOrderId(orderId).size());
        assertEquals(0, db.selectOrderDetailsByOrderId(orderId).size());
        // The current order, whether in the database or in the tab's list, never picks up the bill
        // lines.
        assertEquals(0, rows(cart, 0).getAdapter().getCount());
        cart.onBackPressed();
        // Leaving the cart removes the temp lines, so the query then returns null rather than an
        // empty list.
        assertNull(db.selectTemproryOrderDetailByOrderId(orderId));
        assertEquals(2, server.billLines(13).size());
    }

    @Test // without the delete and edit privileges
    public void withoutPrivilegesSubmittedLinesStayAsTheyAre() {
        signIn();
        // These privileges are static Settings fields, switched off after sign-in and before the
        // cart opens so every screen that follows sees them off.
        Settings.pr_Delorder = false;
        Settings.pr_Edit_quan = false;
        CartActivity cart = viewOrders("3");
        row(billRows(cart), 1).findViewById(R.id.btn_delete_details).performClick();
        assertEquals(app.getString(R.string.no_privilledge), ShadowToast.getTextOfLatestToast());
        ActivityController<SecondActivity> second = edit(cart, 1, 0);
        // Without the edit privilege, the quantity picker is hidden.
        assertEquals(View.GONE, second.get().findViewById(R.id.cart_product_quantity_in).getVisibility());
        // Clears the earlier toast, so the next check can only match a toast raised by the remove
        // button.
        ShadowToast.reset();
        second.get().findViewById(R.id.cancel_button).performClick();
        assertEquals(app.getString(R.string.no_privilledge), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(2, server.billLines(13).size());
        // The server's bill still has both lines, and the Burger still has quantity 2.
        assertEquals(2.0, line(0).get("quantity").getAsDouble(), 0);
    }

    @Test // a submitted line's note and modifiers go back to the server with its bill line id; its answers are locked
    public void noteAndModifierEditsOfASubmittedLineAreSentBack() {
        signIn();
        CartActivity cart = viewOrders("3");
        ActivityController<SecondActivity> second = edit(cart, 1, 1); // coffee
        GridView answers = (GridView) find(second.get().findViewById(R.id.cardView), v -> v.getId() == R.id.ListViewItems);
        // Question answers of a submitted line are shown but disabled.
        assertFalse(answers.getChildAt(0).isEnabled());
        second.get().findViewById(R.id.add_note_button).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editext)).setText("no sugar, hot");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        second.get().findViewById(R.id.add_to_cart_button).performClick();
        // The new note is sent back in the line's ModifiersNote field, and no line is added.
        waitUntil("the note", () -> "no sugar, hot".equals(line(1).get("ModifiersNote").getAsString()));
        assertEquals(2, server.billLines(13).size());
        waitUntil("the editor closes", second.get()::isFinishing); // the server answers after it saved
        destroyIfFinishing(second);

        // The bill must reload before the next editor opens, or row 0 could still be the old view.
        waitShown("the bill reloaded", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 2);
        second = edit(cart, 1, 0); // burger: add garlic sauce
        second.get().findViewById(R.id.btnCustomise).performClick();
        ActivityController<AddModifiersActivity> modifiers = start(second.get(), AddModifiersActivity.class);
        GridView list = modifiers.get().findViewById(R.id.GridViewmodifiers);
        // Ticks the second modifier. Its choice dialog then opens, and item 0 is picked.
        list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // plain
        // Leaving by the home menu returns to the editor with the chosen modifiers kept.
        shadowOf(modifiers.get()).clickMenuItem(android.R.id.home);
        destroyIfFinishing(modifiers);
        second.get().findViewById(R.id.add_to_cart_button).performClick();
        // The Burger now has two modifiers: the Extra Ketchup it had and the new one.
        waitUntil("the modifiers", () -> line(0).getAsJsonArray("Modifiers").size() == 2);
        // The unit price sent back goes from 10 to 10.25 with the added modifier, and the line
        // count stays 2.
        assertEquals(10.25, line(0).get("itemprice").getAsDouble(), 0.001);
        assertEquals(2, server.billLines(13).size());
    }
}

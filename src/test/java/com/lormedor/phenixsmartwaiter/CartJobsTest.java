/*
 * Tests the "Current order" tab and the line editor for lines that have not yet been sent. Most
 * tests build table 1 (id 11) with two Coffees at 2.5 and one Orange juice at 3, for a total of 8,
 * then delete, edit, clear or submit lines. They check the local database lines for the cart's
 * orderId, the rows and total shown, and server.billLines(11). Other tests cover a submit without
 * a session, a submit with the server stopped, and an editor used on a submitted line and then on
 * a local one.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.android.material.tabs.TabLayout;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.polak.clicknumberpicker.ClickNumberPickerView;

/** The "Current order" tab of the cart and the line editor on local lines. */
public class CartJobsTest extends CartTestBase {

    /** Table 1 (id 11) with 2 coffees and an orange juice, in its cart. */
    private CartActivity cartWithDrinks() {
        // Table "1" in the UI is table id 11 in the cart intent and on the server.
        TableActivity table = openTable("1");
        // Two Coffees merge into one line of quantity 2, which is why the cart shows 2 rows, not
        // 3.
        quickAdd(table, "Coffee");
        quickAdd(table, "Coffee");
        quickAdd(table, "Orange juice");
        return openCart(table);
    }

    /**
     * Reads the total shown on tab 0, the current order.
     */
    private static String total(CartActivity cart) {
        return text(tabView(cart, 0, R.id.line1), R.id.linearTotal);
    }

    /**
     * Counts the lines stored in the local database for the cart's order, separate from what the
     * list shows.
     */
    private int lines(CartActivity cart) {
        return new LocalDataBaseManager(app).selectOrderDetailsByOrderId(cart.getIntent().getIntExtra("orderId", 0)).size();
    }

    @Test
    public void currentOrderListsTheLinesAndTheirTotal() {
        CartActivity cart = cartWithDrinks();
        TabLayout tabs = cart.findViewById(R.id.sliding_tabs);
        assertEquals("Current order", tabs.getTabAt(0).getText().toString());
        assertEquals("Last order", tabs.getTabAt(1).getText().toString());
        assertEquals(0, tabs.getSelectedTabPosition());
        ListView list = rows(cart, 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Coffee", text(row(list, 0), R.id.from_name));
        assertEquals("2 X 2.5", text(row(list, 0), R.id.plist_price_text));
        assertEquals("1 X 3", text(row(list, 1), R.id.plist_price_text));
        // 2 × 2.5 plus 1 × 3 gives 8.
        assertEquals("Total :  8", total(cart));
        assertNotEquals("", ((android.widget.TextView) tabView(cart, 0, R.id.tvDate)).getText().toString());
        // the other tab asks the stand-in for the table's bill; table 1 has none
        tabs.getTabAt(1).select();
        // Table 1 has no bill on the server, so the Last order tab only raises a toast.
        waitUntil("the last order", () -> app.getString(R.string.no_order_found).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingALineTakesItOutOfTheCart() {
        CartActivity cart = cartWithDrinks();
        // Row 1 is the Orange juice. Its removal leaves 2 × 2.5 = 5.
        row(rows(cart, 0), 1).findViewById(R.id.btn_delete_details).performClick();
        idle();
        confirm();
        waitShown("the cart redrawn", () -> rows(cart, 0).getAdapter().getCount() == 1 && total(cart).equals("Total :  5"));
        assertEquals(1, lines(cart));
    }

    @Test
    public void editingALineChangesQuantityUnitAnswerAndNote() {
        CartActivity cart = cartWithDrinks();
        ActivityController<SecondActivity> controller = edit(cart, 0, 0);
        SecondActivity second = controller.get();
        ((ViewGroup) second.findViewById(R.id.cart_product_quantity_in)).getChildAt(2).performClick(); // + : 3
        // Tapping the picker itself opens a dialog for typing a quantity.
        second.findViewById(R.id.cart_product_quantity_in).performClick();
        idle();
        ((EditText) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof EditText)).setText("");
        // An empty entry is ignored, so the value stays 3, and the dialog is dismissed by hand.
        confirm(); // an empty quantity is not taken
        assertEquals(3f, ((ClickNumberPickerView) second.findViewById(R.id.cart_product_quantity_in)).getValue(), 0);
        ShadowDialog.getLatestDialog().dismiss();
        second.findViewById(R.id.add_unit_button).performClick(); // unit: Pot
        idle();
        ((RadioGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof RadioGroup)).check(1012);
        confirm();
        GridView answers = (GridView) find(second.findViewById(R.id.cardView), v -> v.getId() == R.id.ListViewItems);
        answers.getChildAt(0).performClick(); // Add-on: milk
        second.findViewById(R.id.add_note_button).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editext)).setText("no sugar");
        ShadowDialog.getLatestDialog().findViewById(R.id.done_button).performClick();
        second.findViewById(R.id.add_to_cart_button).performClick(); // Save
        destroyIfFinishing(controller);
        // 9.5 a unit: the Pot's 9.0, checked at the end of the test, plus the milk add-on.
        waitShown("the cart redrawn", () -> text(row(rows(cart, 0), 0), R.id.plist_price_text).equals("3 X 9.5"));
        View coffee = row(rows(cart, 0), 0);
        assertEquals("no sugar", text(coffee, R.id.note_text));
        assertEquals(1, ((ViewGroup) coffee.findViewById(R.id.chip_group_questions)).getChildCount());
        // 3 × 9.5 = 28.5 plus the Orange juice's 3 gives 31.50. This total is shown with two
        // decimals.
        assertEquals("Total :  31.50", total(cart));

        // reopened, the unit dialog confirmed as it shows keeps the Pot's price
        controller = edit(cart, 0, 0);
        controller.get().findViewById(R.id.add_unit_button).performClick();
        idle();
        confirm();
        controller.get().findViewById(R.id.add_to_cart_button).performClick();
        assertEquals("9.0", controller.get().orderDetailsOrginal.getMaterial_price());
        assertEquals("1012", controller.get().orderDetailsOrginal.getMaterial_notes());
        destroyIfFinishing(controller);
    }

    @Test
    public void editingALinesModifiers() {
        TableActivity table = openTable("1");
        // Category 1 holds the Burger, which has modifiers, unlike the drinks.
        chooseCategory(table, 1, "Burger");
        quickAdd(table, "Burger");
        CartActivity cart = openCart(table);
        ActivityController<SecondActivity> second = edit(cart, 0, 0);
        second.get().findViewById(R.id.btnCustomise).performClick();
        ActivityController<AddModifiersActivity> modifiers = start(second.get(), AddModifiersActivity.class);
        GridView list = modifiers.get().findViewById(R.id.GridViewmodifiers);
        // Ticking Ketchup opens its choice dialog, where item 2 is Extra Ketchup.
        list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick(); // Ketchup
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2); // Extra Ketchup
        idle();
        shadowOf(modifiers.get()).clickMenuItem(android.R.id.home);
        destroyIfFinishing(modifiers);
        second.get().findViewById(R.id.add_to_cart_button).performClick();
        destroyIfFinishing(second);
        waitShown("the cart redrawn", () -> chips(row(rows(cart, 0), 0), R.id.chip_group).equals("Extra Ketchup"));
        // The Burger line stays at 9 for one unit with Extra Ketchup.
        assertEquals("1 X 9", text(row(rows(cart, 0), 0), R.id.plist_price_text));
        assertEquals("Total :  9", total(cart));
    }

    @Test
    public void removeItemInTheEditorDeletesTheLine() {
        CartActivity cart = cartWithDrinks();
        ActivityController<SecondActivity> second = edit(cart, 0, 1);
        // On a line that has not been sent, "remove" deletes it from the local order. Removing the
        // Orange juice leaves 5.
        second.get().findViewById(R.id.cancel_button).performClick();
        destroyIfFinishing(second);
        waitShown("the cart redrawn", () -> rows(cart, 0).getAdapter().getCount() == 1);
        assertEquals(1, lines(cart));
        assertEquals("Total :  5", total(cart));
    }

    @Test // "−" from quantity 1 on a line not yet sent removes it
    public void loweringALineToZeroInTheEditorDeletesIt() {
        CartActivity cart = cartWithDrinks();
        int count = cart.cartItems;
        ActivityController<SecondActivity> second = edit(cart, 0, 1);
        ((ViewGroup) second.get().findViewById(R.id.cart_product_quantity_in)).getChildAt(0).performClick(); // − : 0
        destroyIfFinishing(second);
        waitShown("the cart redrawn", () -> rows(cart, 0).getAdapter().getCount() == 1);
        assertEquals(1, lines(cart));
        assertEquals("Total :  5", total(cart));
        // The cart's item count drops by exactly the one removed unit.
        assertEquals(count - 1, cart.cartItems);
    }

    @Test
    public void submittingTheCartPutsItsLinesOnTheTablesBill() {
        CartActivity cart = cartWithDrinks();
        cart.findViewById(R.id.ic_submit).performClick();
        // The second tap comes while the first send is still in flight. The final check of 2 lines
        // shows it added nothing.
        cart.findViewById(R.id.ic_submit).performClick(); // a second tap while the first is sent
        waitUntil("the answer", () -> server.billLines(11).size() == 2 && ShadowDialog.getLatestDialog() != null
                && app.getString(R.string.order_submitted).equals(dialogText(cn.pedant.SweetAlert.R.id.content_text)));
        // The first line on the server is the Coffee, item 101, with quantity 2.
        assertEquals(101, server.billLines(11).get(0).getAsJsonObject().get("itemid").getAsInt());
        assertEquals(2.0, server.billLines(11).get(0).getAsJsonObject().get("quantity").getAsDouble(), 0);
        // Confirming the success dialog unlocks table 11 and then starts the home screen.
        confirm(); // OK: the table is released and the app goes home
        waitUntil("the unlock", () -> server.tableState(11).get("lockedBy").isJsonNull());
        waitUntil("home", () -> shadowOf(cart).peekNextStartedActivity() != null);
        start(cart, MainActivity.class);
        assertTrue(cart.isFinishing());
        assertEquals(2, server.billLines(11).size());
    }

    @Test
    public void clearingTheCartThenLeavingBackToTheTable() {
        CartActivity cart = cartWithDrinks();
        tabView(cart, 0, R.id.clear_button).performClick();
        idle();
        confirm();
        assertEquals(0, lines(cart));
        assertEquals("Total :  0", total(cart));
        assertEquals(View.VISIBLE, tabView(cart, 0, R.id.noItemLinear).getVisibility());
        cart.findViewById(R.id.ic_submit).performClick(); // nothing to send
        idle();
        // With nothing to send, the cart shows its empty-cart title, and the server gets no lines.
        assertEquals(app.getString(R.string.cart_empty), dialogText(cn.pedant.SweetAlert.R.id.title_text));
        assertEquals(0, server.billLines(11).size());
        cart.onBackPressed();
        Intent back = shadowOf(cart).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(11, back.getIntExtra("TableId", 0));
        // The two different defaults (-1 and 0) make the check fail if either intent lacks the
        // orderId.
        assertEquals(cart.getIntent().getIntExtra("orderId", -1), back.getIntExtra("orderId", 0));
    }

    @Test // with the session gone, the cart signs the waiter in again before sending
    public void submittingWithoutASessionSignsInAgainFirst() {
        CartActivity cart = cartWithDrinks();
        // An empty session id makes the cart sign in again, and the new id then starts with
        // "dssession=".
        Settings.session_id = "";
        cart.findViewById(R.id.ic_submit).performClick();
        waitUntil("the bill", () -> server.billLines(11).size() == 2);
        assertTrue(Settings.session_id.startsWith("dssession="));
    }

    @Test // the server can't be reached
    public void submittingWithTheServerDownKeepsTheCart() {
        CartActivity cart = cartWithDrinks();
        // With the server stopped, the submit fails. Both lines stay in the database and in the
        // list.
        server.stop();
        cart.findViewById(R.id.ic_submit).performClick();
        waitUntil("the failure", () -> app.getString(R.string.server_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, lines(cart));
        idle();
        assertEquals(2, rows(cart, 0).getAdapter().getCount());
    }

    @Test // the editor treats a local line as local after a submitted line was edited
    public void aLocalLineEditedAfterASubmittedOneIsStillLocal() {
        TableActivity table = openTable("3");
        quickAdd(table, "Coffee");
        CartActivity cart = openCart(table);
        TabLayout tabs = cart.findViewById(R.id.sliding_tabs);
        tabs.getTabAt(1).select();
        waitShown("the last order", () -> billRows(cart) != null && billRows(cart).getAdapter().getCount() == 2);
        // Opens a submitted line of table 13's bill first, so the editor has just handled a
        // submitted line.
        ActivityController<SecondActivity> submitted = edit(cart, 1, 1);
        shadowOf(submitted.get()).clickMenuItem(android.R.id.home);
        destroyIfFinishing(submitted);
        tabs.getTabAt(0).select();
        idle();
        SecondActivity local = edit(cart, 0, 0).get();
        // For a local line, the editor shows the cart_back text and enabled answers, not the
        // submitted-line state left over from before.
        assertEquals(app.getString(R.string.cart_back), text(local.getWindow().getDecorView(), R.id.text_explain));
        GridView answers = (GridView) find(local.findViewById(R.id.cardView), v -> v.getId() == R.id.ListViewItems);
        assertTrue(answers.getChildAt(0).isEnabled());
    }
}

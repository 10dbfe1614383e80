/*
 * Exercises the item screen, AddMealActivity, opened from a table's tile: quantity by stepper or
 * typed dialog, unit choice, question answers, modifiers chosen in SelectModifiersActivity, notes,
 * Cancel and Add. After Add, each test reads the table's unsent lines in orderDetailsList and its
 * CartItems count. Some tests also submit the order and read the line back from the server's bill
 * for table id 11, to check the price, unit, answers and modifiers that were sent. Robolectric
 * does not launch the activities a screen starts, so the tests build each next activity from the
 * intent the previous one started.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;
import jp.shts.android.library.TriangleLabelView;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/** The item screen: a tap on a tile opens it; Add puts the line in the table's order. */
public class ItemScreenTest extends TableJobTest {

    /**
     * The picker's value is a float, so the assertions compare it with a delta of 0.
     */
    private static ClickNumberPickerView picker(AddMealActivity item) {
        return item.findViewById(R.id.cart_product_quantity_in);
    }

    /**
     * A tap on the picker opens a SweetAlertDialog with a text field; the typed text is only taken
     * on confirm, and idle lets the result reach the picker.
     */
    private static void typeQuantity(AddMealActivity item, String quantity) {
        picker(item).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) latestDialog();
        find(dialog.getWindow().getDecorView(), EditText.class, null).setText(quantity);
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /**
     * Presses Add, runs the queued work, and asserts that the item screen is closing.
     */
    private static void add(AddMealActivity item) {
        item.findViewById(R.id.add_to_cart_button).performClick();
        idle();
        assertTrue(item.isFinishing());
    }

    /** The first view of the type under root, with the given text when text is not null. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // When text is given, each view of the type is cast to TextView to compare its text, so
        // text may only be passed with a TextView type; the outer cast hands back the type asked
        // for.
        return type.cast(find(root, v -> type.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))));
    }

    /** Taps an answer of the item's questions, found by the answer's name. */
    private static void answer(AddMealActivity item, String name) {
        // The label is only searched under the cardView, and the click goes to its parent, the row
        // that takes taps.
        TextView label = find(item.findViewById(R.id.cardView), TextView.class, name);
        ((View) label.getParent()).performClick();
    }

    /**
     * Sends the table's order, waits for the main screen that follows, then reads the line at the
     * given index from the bill the server holds for that table id.
     */
    private JsonObject submitAndGetLine(TableActivity table, int tableId, int line) {
        table.findViewById(R.id.add_to_cart_button).performClick();
        waitForStart(table, MainActivity.class);
        return server.billLines(tableId).get(line).getAsJsonObject();
    }

    // the item in the app's language; stepper and typed quantity; 0 leaves the screen; a limited item refuses more than is left
    @Test
    public void quantityByStepperOrTyped() {
        TableActivity table = openTable("1");
        AddMealActivity coffee = openItem(table, "Coffee");
        // Coffee is item 101 of the test data, reached through the screen's localItem.
        assertEquals(101, coffee.localItem.Material_id());
        assertEquals("Coffee", coffee.getSupportActionBar().getTitle().toString()); // the English name in English
        assertEquals(1f, picker(coffee).getValue(), 0);
        ((ViewGroup) picker(coffee)).getChildAt(2).performClick();
        assertEquals(2f, picker(coffee).getValue(), 0);
        typeQuantity(coffee, "3");
        assertEquals(3f, picker(coffee).getValue(), 0);
        typeQuantity(coffee, ""); // an empty quantity is not taken
        assertEquals(3f, picker(coffee).getValue(), 0);
        // The latest dialog is closed by hand before Add is pressed.
        latestDialog().dismiss();
        add(coffee);
        // The quantity is stored as a float string, so 3 becomes "3.0", and CartItems counts
        // units, not lines.
        assertEquals("3.0", table.orderDetailsList.get(0).getOrder_details_Quantity());
        assertEquals(3, table.CartItems);

        AddMealActivity again = openItem(table, "Orange juice");
        ((ViewGroup) picker(again)).getChildAt(0).performClick();
        assertTrue(again.isFinishing());
        assertEquals(1, table.orderDetailsList.size());

        chooseCategory(table, 2, "Cheesecake");
        AddMealActivity cake = openItem(table, "Cheesecake");
        typeQuantity(cake, "6");
        add(cake);
        // Asking for 6 of an item limited to 5 shows a dialog and adds nothing, and the cart stays
        // at the 3 coffees.
        assertTrue(latestDialog().isShowing()); // only 5 left
        assertEquals(1, table.orderDetailsList.size());
        assertEquals(3, table.CartItems);
    }

    // the unit button shows for items with two units; the line takes the chosen unit's price
    @Test
    public void unitChoiceSetsThePrice() {
        TableActivity table = openTable("1");
        AddMealActivity juice = openItem(table, "Orange juice");
        // Orange juice has a single unit, so the unit button is hidden; Cancel then closes the
        // screen without adding a line.
        assertEquals(View.GONE, juice.findViewById(R.id.add_unit_button).getVisibility());
        juice.findViewById(R.id.cancel_button).performClick();

        AddMealActivity coffee = openItem(table, "Coffee");
        FloatingTextButton unit = coffee.findViewById(R.id.add_unit_button);
        assertEquals(View.VISIBLE, unit.getVisibility());
        unit.performClick();
        SweetAlertDialog units = (SweetAlertDialog) latestDialog();
        // Pot is picked by its radio button's text and confirmed, and the button's first child
        // then shows the chosen unit.
        find(units.getWindow().getDecorView(), RadioButton.class, "Pot").performClick();
        units.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("Pot", ((TextView) unit.getChildAt(0)).getText().toString());
        add(coffee);
        OrderDetails line = table.orderDetailsList.get(0);
        // The line takes Pot's price, 9.0, and keeps the unit id 1012 in its notes field; the sent
        // line carries the same id as unitid.
        assertEquals("9.0", line.getMaterial_price());
        assertEquals("1012", line.getMaterial_notes());

        JsonObject sent = submitAndGetLine(table, 11, 0);
        assertEquals(1012, sent.get("unitid").getAsInt());
        assertEquals(9.0, sent.get("itemprice").getAsDouble(), 0.001);
    }

    // an answer and modifiers (SelectModifiersActivity) go with the line and price it;
    // an equal line merges, one with other modifiers stays apart
    @Test
    public void answersAndModifiersGoWithTheLine() {
        TableActivity table = openTable("1");
        chooseCategory(table, 1, "Burger");
        // Both passes give the burger the same answer and modifiers, so the two burgers merge into
        // one line of quantity 2.
        for (int k = 0; k < 2; k++) {
            AddMealActivity burger = openItem(table, "Burger");
            answer(burger, "سلطة"); // Salad, +1.0
            assertEquals(View.VISIBLE, burger.findViewById(R.id.btnCustomise).getVisibility());
            burger.findViewById(R.id.btnCustomise).performClick();
            // The modifiers screen is built from the intent the item screen started, since
            // Robolectric does not start it.
            SelectModifiersActivity modifiers = Robolectric.buildActivity(SelectModifiersActivity.class,
                    shadowOf(burger).getNextStartedActivity()).setup().get();
            GridView list = modifiers.findViewById(R.id.GridViewmodifiers);
            list.getChildAt(0).findViewById(R.id.checkbox).performClick(); // Ketchup
            // Checking a modifier opens a list of its choices; index 2 is Extra Ketchup, which
            // then becomes the row's title.
            AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Extra Ketchup", choices.getListView().getAdapter().getItem(2));
            shadowOf(choices).clickOnItem(2); // +0.5
            assertEquals("Extra Ketchup", text(list.getChildAt(0), R.id.txtTitle));
            list.getChildAt(1).findViewById(R.id.checkbox).performClick(); // Garlic sauce
            // Garlic sauce takes choice 0, the plain one, so it is sent with question id 0.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // plain, +0.25
            // Up closes the modifiers screen and returns the choices to the item screen.
            shadowOf(modifiers).clickMenuItem(android.R.id.home);
            assertTrue(modifiers.isFinishing());
            add(burger);
        }
        // A burger with no answer or modifiers stays a separate line.
        AddMealActivity plain = openItem(table, "Burger");
        add(plain);
        List<OrderDetails> lines = table.orderDetailsList;
        assertEquals(2, lines.size());
        assertEquals("2.0", lines.get(0).getOrder_details_Quantity());
        assertEquals(2, lines.get(0).getDetailsQuantity().getSavedModifier().size());

        JsonObject sent = submitAndGetLine(table, 11, 0);
        assertEquals(2.0, sent.get("quantity").getAsDouble(), 0);
        // The unit price is 8.5 base + 1.0 answer + 0.5 Extra Ketchup + 0.25 garlic sauce = 10.25;
        // the quantity of 2 is sent separately and not multiplied into the price.
        assertEquals(8.5 + 1.0 + 0.5 + 0.25, sent.get("itemprice").getAsDouble(), 0.001);
        // The answer goes as question id 12, and each modifier goes with its id and its chosen
        // question id.
        assertEquals("[{\"id\":12}]", sent.get("SelectQuestions").toString());
        assertEquals("[{\"Modifier_id\":31,\"ModifierQuestion_id\":312},{\"Modifier_id\":32,\"ModifierQuestion_id\":0}]", sent.get("Modifiers").toString());
        assertEquals(8.5, server.billLines(11).get(1).getAsJsonObject().get("itemprice").getAsDouble(), 0.001);
    }

    // a note goes with the line, which then stays apart from the plain one
    @Test
    public void noteGoesWithTheLine() {
        TableActivity table = openTable("1");
        // A plain coffee line comes first, and the noted coffee must not merge into it.
        quickAdd(table, "Coffee");
        AddMealActivity coffee = openItem(table, "Coffee");
        coffee.findViewById(R.id.add_note_button).performClick();
        Dialog note = latestDialog();
        ((EditText) note.findViewById(R.id.editext)).setText("no sugar");
        note.findViewById(R.id.done_button).performClick();
        assertTrue(!note.isShowing());
        add(coffee);
        assertEquals(2, table.orderDetailsList.size());
        assertEquals(2, table.CartItems);

        JsonObject sent = submitAndGetLine(table, 11, 1);
        assertEquals("no sugar", sent.get("ModifiersNote").getAsString());
        assertEquals(1.0, sent.get("quantity").getAsDouble(), 0);
    }

    // Cancel drops the line; Add merges into an equal line already saved on the device (an
    // empty note leaves a line plain)
    @Test
    public void addMergesIntoAnEqualSavedLineAndCancelDrops() {
        TableActivity table = openTable("1");
        AddMealActivity coffee = openItem(table, "Coffee");
        ((ViewGroup) picker(coffee)).getChildAt(2).performClick();
        coffee.findViewById(R.id.cancel_button).performClick();
        assertTrue(coffee.isFinishing());
        assertTrue(table.orderDetailsList.isEmpty());
        assertEquals(0, table.CartItems);

        coffee = openItem(table, "Coffee");
        coffee.findViewById(R.id.add_note_button).performClick();
        // Done is pressed with an empty note, so the line stays plain and can merge later.
        latestDialog().findViewById(R.id.done_button).performClick(); // no note typed
        add(coffee);
        // The group menu item opens the cart, and the looper runs for one second so that its start
        // is recorded.
        menu(table, R.id.ic_group);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, waitForStart(table, CartActivity.class)).setup().get();
        shadowOf(cart).clickMenuItem(android.R.id.home); // back to the table, as the cart's Up does
        // A new TableActivity is built from the cart's intent, and its tiles load later, hence the
        // wait.
        TableActivity back = Robolectric.buildActivity(TableActivity.class, waitForStart(cart, TableActivity.class)).setup().get();
        waitUntil("the items", () -> tile(back, "Coffee") != null);
        // The tile's triangle label shows 1, the coffee quantity already saved.
        assertEquals("1", ((TriangleLabelView) tile(back, "Coffee").findViewById(R.id.selcted_quantity_traingle)).getPrimaryText());
        // One more coffee merges into the saved line: the unsent list stays empty, the saved line
        // grows to 2.0, and CartItems becomes 2.
        add(openItem(back, "Coffee"));
        assertTrue(back.orderDetailsList.isEmpty());
        assertEquals(1, savedLines(back).size());
        assertEquals("2.0", savedLines(back).get(0).getOrder_details_Quantity());
        assertEquals(2, back.CartItems);
    }
}

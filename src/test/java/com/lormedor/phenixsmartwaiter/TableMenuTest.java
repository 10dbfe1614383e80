/*
 * Tests the menu of a table tile on the home screen, opened with tableMenu by its label, for
 * printing the bill, transferring the order and closing the table. Where a test tries tile 1, it
 * only gets the table_empty toast. Tile 3 is table id 13 on the server and tile 2 is id 12.
 * Results are checked in the app, through toasts, SweetAlert texts and the tile colour, and on the
 * server, through tableState and tableStatus.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogSelectPayment;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogTransferTable;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home: the table tile's menu (print, transfer, close; "View orders" is in BillJobsTest). */
public class TableMenuTest extends HomeTest {

    @Test // printing and closing need the privileges the import saves
    public void withoutPrivilegesSaysSo() {
        // signIn without the import leaves the privileges unsaved. Each action therefore ends in
        // one no_privilledge toast, two in all, and the server still shows table 13 unprinted and
        // at status 1.
        MainActivity main = signIn("1111");
        tableMenu(tile(main, "3"), "Print bill");
        assertEquals(app.getString(R.string.no_privilledge), ShadowToast.getTextOfLatestToast());
        tableMenu(tile(main, "3"), "Close table");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.no_privilledge), ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.tableState(13).get("TB_ISPrintBill").getAsString());
        assertEquals(1, server.tableStatus(13));
    }

    @Test
    public void printBillTurnsTilePrinted() {
        MainActivity main = importThenSignIn("1111");
        tableMenu(tile(main, "1"), "Print bill");
        assertEquals(app.getString(R.string.table_empty), ShadowToast.getTextOfLatestToast());

        tableMenu(tile(main, "3"), "Print bill");
        // The answer arrives asynchronously. After it the server flags table 13 as printed, and
        // the tile's change to colorLavander is awaited separately.
        waitUntil("the printed answer", () -> ShadowDialog.getLatestDialog() != null
                && app.getString(R.string.bill_printed).equals(dialogText(cn.pedant.SweetAlert.R.id.content_text)));
        assertEquals("1", server.tableState(13).get("TB_ISPrintBill").getAsString());
        waitUntil("the printed tile", () -> tile(main, "3") != null && colour(tile(main, "3")) == app.getColor(R.color.colorLavander));
    }

    @Test
    public void transferBillToAnotherTable() {
        MainActivity main = signIn("1111");
        tableMenu(tile(main, "1"), "Transfer order");
        assertEquals(app.getString(R.string.table_empty), ShadowToast.getTextOfLatestToast());

        tableMenu(tile(main, "3"), "Transfer order");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogTransferTable);
        Spinner tables = dialog.findViewById(R.id.spinnerTables);
        // The spinner fills with the hall's five tables once they are loaded. The transfer moves
        // the open order, so table 13 drops to status 0 and table 12 rises to 1.
        waitUntil("the hall's tables", () -> tables.getAdapter() != null && tables.getAdapter().getCount() == 5);
        tables.setSelection(2); // table code "2"
        idle();
        dialog.findViewById(R.id.btnSave).performClick();
        waitUntil("the transfer", () -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals(app.getString(R.string.transfer_order_success), dialogText(cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(0, server.tableStatus(13));
        assertEquals(1, server.tableStatus(12));
        // Dismissing the success dialog starts MainActivity again, read as the home screen's next
        // started activity.
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closeTableWithSplitPayment() {
        MainActivity main = importThenSignIn("1111");
        tableMenu(tile(main, "1"), "Close table");
        assertEquals(app.getString(R.string.table_empty), ShadowToast.getTextOfLatestToast());

        tableMenu(tile(main, "3"), "Close table");
        Dialog pay = waitForDialog(DialogSelectPayment.class);
        // Cancelling the payment dialog only yields the must_select_save toast, and the table
        // stays open for the second attempt.
        pay.findViewById(R.id.cancel_button).performClick();
        idle();
        assertEquals(app.getString(R.string.must_select_save), ShadowToast.getTextOfLatestToast());

        tableMenu(tile(main, "3"), "Close table");
        Dialog pay2 = waitForDialog(DialogSelectPayment.class);
        // The dialog shows the server's BillTotal as String.valueOf(total). Ticking the first type
        // fills its amount with the whole total.
        double total = server.tableState(13).getAsJsonObject("bill").get("BillTotal").getAsDouble();
        assertEquals(String.valueOf(total), text(pay2, R.id.txt_total));
        RecyclerView rows = pay2.findViewById(R.id.recycleView);
        View cash = row(rows, "Cash"), card = row(rows, "Card");
        cash.findViewById(R.id.chck_mat).performClick();
        assertEquals(String.valueOf(total), ((EditText) cash.findViewById(R.id.etvalue)).getText().toString());
        ((EditText) cash.findViewById(R.id.etvalue)).setText("."); // not yet a number
        ((EditText) cash.findViewById(R.id.etvalue)).setText("10");
        // Cash at 10 alone does not cover the total, so saving is refused with payment_not_valid
        // and the dialog stays open.
        pay2.findViewById(R.id.btnSave).performClick();
        assertEquals(app.getString(R.string.payment_not_valid), ShadowToast.getTextOfLatestToast());
        assertTrue(pay2.isShowing());

        // Ticking card fills the rest, String.valueOf(total - 10); for a total of 22.5 that would
        // be 12.5. Saving then closes table 13, and its last history entry keeps two payments:
        // cash first with 10, then card with the rest.
        card.findViewById(R.id.chck_mat).performClick(); // takes what is left
        assertEquals(String.valueOf(total - 10), ((EditText) card.findViewById(R.id.etvalue)).getText().toString());
        pay2.findViewById(R.id.btnSave).performClick();
        waitUntil("the table closed", () -> app.getString(R.string.table_closed).equals(dialogText(cn.pedant.SweetAlert.R.id.content_text)));
        assertEquals(0, server.tableStatus(13));
        JsonArray history = server.tableState(13).getAsJsonArray("history");
        JsonArray paid = history.get(history.size() - 1).getAsJsonObject().getAsJsonArray("payments");
        assertEquals(2, paid.size());
        assertEquals(10, paid.get(0).getAsJsonObject().get("value").getAsDouble(), 0.001);
        assertEquals(total - 10, paid.get(1).getAsJsonObject().get("value").getAsDouble(), 0.001);
        // The freed tile goes back to color1.
        waitUntil("the free tile", () -> tile(main, "3") != null && colour(tile(main, "3")) == app.getColor(R.color.color1));
    }

    @Test // with card numbers enforced, the only payment type, cash, closes without asking for one
    public void singleCashTypeClosesWithoutCardNumber() throws Exception {
        // This is called before importThenSignIn, so what it sets up is in place for the import.
        // Closing then answers table_closed in the latest dialog, and table 13 drops to status 0.
        serveCashOnlyWithCardNumbersEnforced();

        MainActivity main = importThenSignIn("1111");
        tableMenu(tile(main, "3"), "Close table");
        waitUntil("an answer", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.table_closed), dialogText(cn.pedant.SweetAlert.R.id.content_text));
        assertEquals(0, server.tableStatus(13));
    }

    /**
     * Only rows currently laid out as children of the RecyclerView are searched. A missing type
     * fails with its name in the message instead of a null pointer later.
     */
    static View row(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.txt_name)).getText())) return rows.getChildAt(i);
        throw new AssertionError("no payment row " + name);
    }
}

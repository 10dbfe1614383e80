/*
 * Holds static table actions. For a table with status 1, openDialogTransfer builds a transfer
 * dialog from the table's hall and table ids. For any other status it shows a long toast saying
 * the table is empty.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lormedor.phenixsmartwaiter.Dialogs.DialogTransferTable;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;

public class LormedorApiCalls {
    public static void openDialogTransfer(ResturantTables table, final Context context) {
        if (table.getTBStatus() == 1) {
            DialogTransferTable dialogTransferTable = new DialogTransferTable(context, table.hallId, table.getTbID());
            dialogTransferTable.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            // Any status other than 1 takes this branch, and the message text comes from string
            // resources.
            Toast.makeText(context, context.getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();
        }
    }

    public static void CloseTableOperation() {
    }
}

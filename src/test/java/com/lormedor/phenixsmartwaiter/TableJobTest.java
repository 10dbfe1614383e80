package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Order-taking jobs: the catalogue is imported, Ahmad signs in with PIN 1111 and taps a
 * table of the Main Hall, as a waiter does.
 */
public abstract class TableJobTest extends HomeTest {

    @Before
    public void resetOrderState() {
        HelperQuantity.Quantity = 1;
        HelperQuantity.limitedMaterialList = new ArrayList<>();
        HelperQuantity.isDisplayMessage = false;
        HelperQuantity.IsOverQuantity = false;
        SavedValues.keyValueList = new ArrayList<>();
        SavedValues.orderDetailsList = null;
        TableActivity.tableActivity = null;
    }

    /** The admin imports the catalogue, then Ahmad signs in; returns the home screen with the halls. */
    protected MainActivity signIn() {
        return importThenSignIn("1111");
    }

    /** Signs in and taps the table's picture; returns the table screen once its items show. */
    protected TableActivity openTable(String code) {
        return tapTable(signIn(), code);
    }

    protected TableActivity tapTable(MainActivity home, String code) {
        tap(tile(home, code));
        TableActivity table = Robolectric.buildActivity(TableActivity.class, waitForStart(home, TableActivity.class)).setup().get();
        waitUntil("the items", () -> itemNames(table).size() > 0);
        return table;
    }

    protected static List<String> itemNames(TableActivity table) {
        List<String> names = new ArrayList<>();
        RecyclerView items = table.findViewById(R.id.GridViewItems);
        for (int k = 0; k < items.getChildCount(); k++) {
            names.add(text(items.getChildAt(k), R.id.fav_grid_nameText));
        }
        return names;
    }

    protected static View tile(TableActivity table, String name) {
        RecyclerView items = table.findViewById(R.id.GridViewItems);
        for (int k = 0; k < items.getChildCount(); k++) {
            if (name.equals(text(items.getChildAt(k), R.id.fav_grid_nameText))) {
                return items.getChildAt(k);
            }
        }
        return null;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a category and waits until the given item of it shows. */
    protected static void chooseCategory(TableActivity table, int position, String item) {
        GridView categories = table.findViewById(R.id.categories_listview);
        categories.performItemClick(categories.getChildAt(position), position, position);
        waitUntil(item, () -> tile(table, item) != null);
    }

    /** Taps the + of an item's tile. */
    protected static void quickAdd(TableActivity table, String item) {
        tile(table, item).findViewById(R.id.btnadd).performClick();
        idle();
    }

    /** Taps an item's tile and returns the item screen it opens. */
    protected static AddMealActivity openItem(TableActivity table, String item) {
        tile(table, item).performClick();
        return Robolectric.buildActivity(AddMealActivity.class, shadowOf(table).getNextStartedActivity()).setup().get();
    }

    protected static void menu(TableActivity table, int id) {
        table.onOptionsItemSelected(shadowOf(table).getOptionsMenu().findItem(id));
        idle();
    }

    /** Waits until the activity has started the given screen and returns its intent. */
    protected static Intent waitForStart(Activity activity, Class<?> screen) {
        waitUntil(screen.getSimpleName(), () -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    /** The order's lines stored on the device, not yet sent. */
    protected List<OrderDetails> savedLines(TableActivity table) {
        return new LocalDataBaseManager(app).selectOrderDetailsByOrderId((int) table.order_id);
    }

    /** Items of the bill the stand-in holds for a table, as "item x quantity". */
    protected String bill(int tableId) {
        StringBuilder lines = new StringBuilder();
        server.billLines(tableId).forEach(line -> lines.append(line.getAsJsonObject().get("itemid").getAsInt())
                .append(" x").append(line.getAsJsonObject().get("quantity").getAsDouble()).append(";"));
        return lines.toString();
    }
}

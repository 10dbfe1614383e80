/*
 * Tests what a touch on a table tile does on the home screen. A free table starts TableActivity
 * and is locked on the server for the signed-in waiter. A table held by another waiter, or a
 * disabled one, only shows a toast. A long press followed by a drag reorders tiles. Touches are
 * sent as raw MotionEvents, and the main looper's clock is advanced by hand wherever timing
 * matters.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Home: opening a table from its tile, and moving tiles. */
public class HomeTablesTest extends HomeTest {

    @Test
    public void freeTableOpensTableActivity() {
        MainActivity main = importThenSignIn("1111"); // the table screen shows the catalogue
        tap(tile(main, "1"));
        // The start comes after asynchronous work, so the test polls with peek, which leaves the
        // intent in place for the get on the next line.
        waitUntil("the table screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getIntExtra("TableId", 0));
        assertEquals("Main Hall", intent.getStringExtra("HallName"));
        // The server now records table 11 as locked by the waiter who signed in with PIN 1111.
        assertEquals("Ahmad", server.tableState(11).get("lockedBy").getAsString());
        // The intent is built into a real TableActivity to check its title, the hall name with the
        // table code in brackets, and that it did not finish at once.
        TableActivity table = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
        idle();
        assertEquals("Main Hall ( 1 )", String.valueOf(table.getTitle()));
        assertFalse(table.isFinishing());
        // the classes for sale: Drinks, Grill, Desserts
        assertEquals(3, ((android.widget.AdapterView<?>) table.findViewById(R.id.categories_listview)).getAdapter().getCount());
    }

    @Test // a table another waiter holds, a disabled table
    public void busyAndDisabledTablesSaySo() {
        // The waiter with PIN 2222 opens table 3 first, so the server records that waiter as its
        // holder.
        MainActivity sami = signIn("2222");
        tap(tile(sami, "3"));
        waitUntil("Sami's table", () -> shadowOf(sami).getNextStartedActivity() != null);

        // the same app, next signed in by Ahmad
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("waiter", "1111").commit();
        Settings.session_id = "";
        MainActivity main = startMain();
        waitForHalls(main);
        tap(tile(main, "3"));
        // The busy toast is the table_busy text, two spaces, then the holder's name.
        waitUntil("the busy answer", () -> ShadowToast.showedToast(app.getString(R.string.table_busy) + "  Sami"));
        tap(tile(main, "4"));
        assertEquals(app.getString(R.string.table_disabled), ShadowToast.getTextOfLatestToast());
        // Neither touch started an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void longPressDragMovesTile() {
        MainActivity main = signIn("1111");
        RecyclerView grid = grid(main);
        View first = tile(main, "1");
        // The finger goes down at the centre of the first tile, in the grid's coordinates.
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the finger still for one second lets the long press fire and the drag begin
        // before any move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // held down: the drag starts
        // The finger then moves right by 1.3 tile widths in four steps, 20 ms apart. With a
        // 200-pixel tile, step is 260, and the moves land at x+65, x+130, x+195 and x+260, which
        // is past the second tile.
        float step = first.getWidth() * 1.3f;
        for (int k = 1; k <= 4; k++)
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + k * 20, MotionEvent.ACTION_MOVE, x + step * k / 4, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x + step, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the drop, adapter position 0 shows table 2 and position 1 shows table 1, so the
        // two tiles swapped.
        assertEquals("2", code(grid, 0));
        assertEquals("1", code(grid, 1));
    }

    /**
     * Reads the code text of the tile at an adapter position; findViewHolderForAdapterPosition
     * returns null for a position that is not laid out, so this fails on one that is off screen.
     */
    static String code(RecyclerView grid, int position) {
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_table)).getText().toString();
    }
}

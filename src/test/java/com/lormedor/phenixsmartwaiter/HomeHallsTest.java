/*
 * Tests the home screen of MainActivity against the server held by the base class: PIN sign-in,
 * the hall tabs, the table tiles of each hall, searching, and the offline fall-back. The tests use
 * the HomeTest helpers: signIn enters the PIN and waits until the first tile shows, while grid and
 * tile read the hall page currently shown. Answers from the server arrive asynchronously, so
 * results are polled with waitUntil instead of being asserted right after a click. The expected
 * counts come from the served test data: two halls, four tiles in the first and three in the
 * second.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Home: waiter sign-in, the halls and their tables. */
public class HomeHallsTest extends HomeTest {

    @Test
    public void rightPinShowsHallsAndIsKept() {
        MainActivity main = signIn("1111");
        assertEquals(View.GONE, main.findViewById(R.id.signInLayout).getVisibility());
        // The right PIN hides the sign-in layout and is stored under the "waiter" key; the offline
        // test below relies on it to reach the halls without the PIN pad.
        assertEquals("1111", PreferenceManager.getDefaultSharedPreferences(app).getString("waiter", null));
    }

    @Test // an empty PIN, a wrong PIN, and an empty saved PIN read back from storage
    public void pinIsRequiredAndChecked() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("waiter").commit(); // an equal value would be kept
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("waiter", new String("")).commit();
        MainActivity main = startMain();
        // With an empty stored PIN the sign-in layout still shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInLayout).getVisibility());

        enterPin(main, "");
        // The empty PIN is refused with a toast asserted at once, unlike the wrong PIN below,
        // whose refusal has to wait for the server's answer.
        assertEquals(app.getString(R.string.please_enter_password), ShadowToast.getTextOfLatestToast());

        enterPin(main, "9999");
        waitUntil("the server's answer", () -> "Invalid password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signInLayout).getVisibility());
    }

    @Test
    public void hallTabsAndTableTiles() {
        MainActivity main = signIn("1111");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitUntil("the tabs", () -> tabs.getTabCount() == 2);
        assertEquals("Main Hall", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("Terrace", String.valueOf(tabs.getTabAt(1).getText()));
        assertEquals(4, grid(main).getChildCount());

        // In the test data table 1 is free, 3 is opened and 4 is disabled; each state has its own
        // background colour, and only table 4 shows the disabled mark.
        assertTile(tile(main, "1"), R.color.color1, false);
        assertTile(tile(main, "3"), R.color.color11, false);
        assertTile(tile(main, "4"), R.color.color21, true);
        assertEquals(View.GONE, tile(main, "1").findViewById(R.id.timeLayout).getVisibility());
        View opened = tile(main, "3");
        assertEquals(View.VISIBLE, opened.findViewById(R.id.timeLayout).getVisibility());
        // The tile's time must equal the first five characters of TB_Ctime in the server's state
        // for table id 13, which is tile "3".
        String time = server.tableState(13).get("TB_Ctime").getAsString().substring(0, 5);
        assertEquals(time, ((TextView) opened.findViewById(R.id.tv_time)).getText().toString());

        // a rotation recreates the screen; the hall pages come back with their tables
        mainController.recreate();
        // After recreate the controller holds a new activity instance, so the halls are waited for
        // again on that instance, not on the old main.
        MainActivity rotated = mainController.get();
        waitForHalls(rotated);
        assertEquals(4, grid(rotated).getChildCount());
    }

    /**
     * Compares the tile's background colour with the colour resource, and the disabled mark's
     * visibility with VISIBLE when disabledMark is true and GONE otherwise.
     */
    void assertTile(View tile, int colour, boolean disabledMark) {
        assertEquals(app.getColor(colour), colour(tile));
        assertEquals(disabledMark ? View.VISIBLE : View.GONE, tile.findViewById(R.id.image_view_disables).getVisibility());
    }

    @Test
    public void switchHall() {
        MainActivity main = signIn("1111");
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitUntil("the tabs", () -> tabs.getTabCount() == 2);
        tabs.getTabAt(1).select();
        // The page switch and its tiles arrive later, so the test waits for the Terrace tile "T2"
        // before counting the three tiles.
        waitUntil("the terrace", () -> tile(main, "T2") != null);
        assertEquals(3, grid(main).getChildCount());
    }

    @Test
    public void searchHallThenTableCode() {
        MainActivity main = signIn("1111");
        SearchView search = main.findViewById(R.id.search_view);
        // Submitting a hall name moves the pager to that hall, index 1. Submitting a table code
        // then starts TableActivity directly, with TableId 22 and the hall name as extras.
        search.setQuery("Terrace", true);
        waitUntil("the terrace", () -> pager(main).getCurrentItem() == 1 && tile(main, "T2") != null);

        search.setQuery("T2", true);
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TableActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(22, next.getIntExtra("TableId", 0));
        assertEquals("Terrace", next.getStringExtra("HallName"));
    }

    @Test
    public void serverUnreachableShowsCachedHallsOffline() {
        signIn("1111");
        // The server is stopped and the session id emptied before the restart. The four tiles from
        // the first sign-in still show, the offline flag is set, and a toast reports the server
        // missing.
        server.stop();
        Settings.session_id = "";
        MainActivity main = startMain();
        waitForHalls(main);
        assertTrue(Settings.isOffline);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.server_not_found)));
        assertEquals(4, grid(main).getChildCount());
        Menu menu = shadowOf(main).getOptionsMenu();
        // The last options-menu item is titled with the offline text.
        assertEquals(app.getString(R.string.offline), String.valueOf(menu.getItem(menu.size() - 1).getTitle()));
    }
}

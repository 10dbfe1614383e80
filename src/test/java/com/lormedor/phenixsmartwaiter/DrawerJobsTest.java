/*
 * Tests the navigation drawer of MainActivity: each test starts the home screen with startMain,
 * picks drawer items through the base helpers, and then checks which fragment is shown, the
 * activity title and any dialog. Settings and Import first ask for an admin user name and
 * password. One test removes the saved pair, from the default shared preferences and from the
 * Settings static fields, so that those items open at once. The reset after each test puts two
 * HelperQuantity flags back to false.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.lormedor.phenixsmartwaiter.Fragments.ContactFragment;
import com.lormedor.phenixsmartwaiter.Fragments.FragmentHome;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;
import com.lormedor.phenixsmartwaiter.Fragments.SettingsFragment;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The drawer of MainActivity: its items and the admin sign-in before them (the language switch: TableScreenTest). */
public class DrawerJobsTest extends JobTest {

    /**
     * Static fields outlive a single test in the same JVM, so both flags are cleared after every
     * test whatever it did.
     */
    @After
    public void resetStatics() {
        HelperQuantity.isRighttoLeft = false;
        HelperQuantity.isImport = false;
    }

    @Test
    public void j02_hamburgerOpensTheDrawer() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Clicking android.R.id.home stands for a tap on the action bar's hamburger icon; the
        // drawer opens over several frames, so frames are run until it reports open before the
        // final assertion.
        shadowOf(main).clickMenuItem(android.R.id.home);
        drawFrames(main, () -> drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test // with the admin pair saved, Settings and Import open after it; Home needs none
    public void j03_j04_j05_adminOpensSettingsAndImportThenHome() {
        MainActivity main = startMain();
        adminSignIn(main, R.id.action_setting, "admin", "admin123");
        assertTrue(shown(main) instanceof SettingsFragment);
        assertEquals(main.getString(R.string.setting), main.getTitle().toString());

        // The admin pair is asked for again for Import, even though it was just entered for
        // Settings.
        adminSignIn(main, R.id.action_import, "admin", "admin123");
        assertTrue(shown(main) instanceof ImportFragment);
        assertEquals(main.getString(R.string.import_data), main.getTitle().toString());

        // The count of shown dialogs is taken before Home is picked; an equal count afterwards
        // proves that Home opened without any sign-in dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        select(main, R.id.action_home);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(shown(main) instanceof FragmentHome);
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
    }

    @Test // a wrong pair closes the dialog, opens nothing and puts the title back to Home
    public void wrongAdminPairOpensNothing() {
        MainActivity main = startMain();
        adminSignIn(main, R.id.action_import, "admin", "wrong");
        assertTrue(shown(main) instanceof FragmentHome);
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        // After the refusal the drawer's checked item is Home again, matching the title.
        assertTrue(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.action_home).isChecked());
    }

    @Test // with no admin pair saved, Settings opens at once and Language still opens its dialog
    public void withoutAdminPairItemsOpenDirectly() {
        // The pair is removed both from storage and from the static copies in Settings before the
        // activity starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("user_name1").remove("password1").commit();
        Settings.usr_name = null;
        Settings.pwd = null;
        MainActivity main = startMain();
        select(main, R.id.action_setting);
        // No dialog has been shown at all, which is how the test tells that Settings opened
        // without the admin sign-in.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shown(main) instanceof SettingsFragment);
        select(main, R.id.change_lang);
        // Language still opens its dialog, read through its title text, and the fragment behind it
        // stays Settings.
        assertEquals(main.getString(R.string.changelang), dialogText(cn.pedant.SweetAlert.R.id.title_text));
        assertTrue(shown(main) instanceof SettingsFragment);
    }

    @Test
    public void j06_contactShowsTheAboutCardWithoutSignIn() {
        MainActivity main = startMain();
        select(main, R.id.contact);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(shown(main) instanceof ContactFragment);
        assertEquals(main.getString(R.string.contact_us), main.getTitle().toString());
        ViewGroup about = main.findViewById(R.id.about);
        // The about card has one child; its text views are gathered from under it so that the
        // company line and the app name are found wherever they sit in the layout.
        assertEquals(1, about.getChildCount());
        List<String> texts = new ArrayList<>();
        for (View v : views(about, TextView.class)) texts.add(((TextView) v).getText().toString());
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.about_comp)));
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.app_name)));
    }
}

/*
 * Robolectric check of the start-up path. It runs the splash screen, lets its delay pass on the
 * main looper, and checks that it starts MainActivity and finishes. It then builds MainActivity
 * from that same intent and checks that the drawer and the home fragment are in place.
 */
package com.lormedor.phenixsmartwaiter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import com.lormedor.phenixsmartwaiter.Fragments.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashEndsOnMainActivityWithDrawerAndHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric's main looper is paused, so delayed posts run only once the clock is moved
        // forward. The splash's hand-off must fire within these 10 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // This is null if nothing was started, and the next line would then throw instead of
        // failing the assert.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Passing the splash's intent gives MainActivity the same extras it would get at run time.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs pending main-thread work, such as the fragment transaction that shows the home
        // screen, before the views are queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull((DrawerLayout) main.findViewById(R.id.drawer_layout));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.viewLayout) instanceof FragmentHome);
    }
}

package com.lormedor.phenixsmartwaiter.Helpers;

import android.app.Activity;

public class ActionBarHelper {

    /**
     * Rebuilds the activity's options menu, e.g. after Settings.isOffline changed.
     */
    public static void refreshActionBarMenu(Activity activity) {
        if (activity != null)
            activity.invalidateOptionsMenu();
    }
}

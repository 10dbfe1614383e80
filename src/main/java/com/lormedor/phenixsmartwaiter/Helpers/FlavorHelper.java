package com.lormedor.phenixsmartwaiter.Helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lormedor.phenixsmartwaiter.BuildConfig;
import com.lormedor.phenixsmartwaiter.FlavorNotUsed.CarsHomeFragment;
import com.lormedor.phenixsmartwaiter.Fragments.FragmentHome;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

/**
 * What differs between the waiter flavour ("full") and the drive-thru flavour (Settings.ModeDrive).
 */
public class FlavorHelper {

    public static boolean IsDriverMode() {
        return Settings.ModeDrive.equals(BuildConfig.FLAVOR);
    }

    public static FragmentActivity GetFragmentActivity() {
        return MainActivity.mainActivity;
    }

    public static Activity GetActivity() {
        return MainActivity.mainActivity;
    }

    public static Fragment HomePageFragment() {
        return IsDriverMode() ? new CarsHomeFragment() : new FragmentHome();
    }

    public static void refresh() {
        if (MainActivity.mainActivity != null)
            MainActivity.mainActivity.refresh();
    }

    /**
     * Generic failure of a server call named by tag. The session is dropped, so the next call opens
     * a new one.
     */
    public static void HandelFailureMessage(Context context, String tag) {
        Settings.session_id = "";
        HandelFailureWithoutResetMessage(context, tag);
    }

    /**
     * Same message, keeping the session (used inside the import chain and for unlocks).
     */
    public static void HandelFailureWithoutResetMessage(Context context, String tag) {
        Log.e("FlavorHelper", "failure: " + tag);
        if (context != null)
            Toast.makeText(context, context.getResources().getString(R.string.error) + " : " + tag, Toast.LENGTH_SHORT).show();
    }

    //convert arabic-indic digits into ascii decimal digits
    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Hides the soft keyboard, also when no view has the focus.
     */
    public static void hideKeyboardwithoutPopulate(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True when this app's process is no longer the foreground process.
     */
    public static boolean isApplicationSentToBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}

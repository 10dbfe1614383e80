/*
 * Sets the process locale before any screen starts and watches the whole process move between
 * foreground and background. attachBaseContext loads the saved language setting through
 * HelperQuantity.LoadLang and picks Arabic or English, or the lange resource when noLANG is set.
 * It records the right-to-left flag and wraps the base context with the chosen locale. onCreate
 * resets shared flags, sets the language code from the right-to-left flag, and registers with
 * ProcessLifecycleOwner, whose start and stop events reach onAppForegrounded and
 * onAppBackgrounded. closeSession clears the session id and exits the process whatever the server
 * replies.
 */
package com.lormedor.phenixsmartwaiter;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import com.lormedor.phenixsmartwaiter.Adapters.SavedItems;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.LangHelp.ContextUtils;
import com.lormedor.phenixsmartwaiter.LangHelp.LocalManager;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class App extends Application implements LifecycleObserver {

    public static boolean isLoaded = false;
    private static Context context;
    private int activityReferences = 0;
    private boolean isActivityChangingConfigurations = false;
    /**
     * After onCreate this holds "ar_LB" when right-to-left is set, and EnglishLang otherwise.
     */
    public static String language;
    public static String ArabicLang = "ar_LB";
    public static String EnglishLang = "EN";

    @Override
    protected void attachBaseContext(Context base) {
        // The shared item cache is replaced with an empty list before anything else in the process
        // runs.
        SavedItems.cachedItems = new ArrayList<>();
        // MultiDex has to be installed here, before classes from secondary dex files are needed.
        MultiDex.install(base);
        HelperQuantity.LoadLang(base);
        Locale newLocale;
        // With noLANG set, only a lange value of "ar" switches to right-to-left and sets language;
        // any other value keeps left-to-right and leaves language unassigned.
        if (HelperQuantity.noLANG) {
            String lang = base.getResources().getString(R.string.lange);
            newLocale = new Locale(lang);
            if (lang.equals("ar")) {
                language = "ar_LB";
                HelperQuantity.isRighttoLeft = true;
            } else {
                HelperQuantity.isRighttoLeft = false;
            }
        } else {
            if (HelperQuantity.isRighttoLeft) {
                newLocale = new Locale("ar");
                language = "ar_LB";
            } else {
                newLocale = new Locale("en");
            }
        }
        // Wrapping the base context makes resource lookups through the application use newLocale.
        super.attachBaseContext(ContextUtils.updateLocale(base, newLocale));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HelperQuantity.isDisplayMessage = false;
        SharedFunctions.isUpdateSetting = false;
        // language is the Arabic code when right-to-left was selected in attachBaseContext, else
        // the English code that the item names are chosen by.
        language = Locale.getDefault().toString();
        Resources.getSystem().getConfiguration().locale.getLanguage();
        Locale.getDefault().getLanguage();
        Locale.getDefault().getDisplayLanguage();
        boolean isRighToLeft = getResources().getBoolean(R.bool.is_right_to_left);

        if (HelperQuantity.isRighttoLeft) {
            language = "ar_LB";
        } else {
            language = EnglishLang;
        }

        App.context = getApplicationContext();
        // ProcessLifecycleOwner sends ON_START when the first activity becomes visible and ON_STOP
        // shortly after the last one stops; App_LifecycleAdapter routes these to the annotated
        // methods.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onAppBackgrounded() {
        Log.d("AppLog", "App in background");
    }


     /**
      * Changes the client timeout mode and asks the server to close the session. On a reply or a
      * failure alike it clears the session id and exits the process, so MainActivity.mainActivity
      * must already be set.
      */
     void closeSession() {
        RetrofitClient.changeTimeOut(false);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        requestsInterface.closeConnection(Settings.closeSessionUrl).enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";
                MainActivity.mainActivity.finishAffinity();
                System.exit(0);
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
                MainActivity.mainActivity.finishAffinity();
                System.exit(0);

            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onAppForegrounded() {
        Log.d("AppLog", "App in foreground");
        // Runs on each return to the foreground, marking a start and lowering the message and
        // hall-import flags.
        Settings.isStart = true;
        HelperQuantity.isDisplayMessage = false;
        HelperQuantity.isImportHalls = false;
    }


    /**
     * Reapplies the app locale through LocalManager after each configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // locale manager
        LocalManager.setLocale(this);
    }
}

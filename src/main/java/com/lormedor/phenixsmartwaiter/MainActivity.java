package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lormedor.phenixsmartwaiter.Adapters.SavedItems;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Fragments.SettingsFragment;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.LangHelp.ContextUtils;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import java.util.Locale;

/**
 * Main screen: the drawer from DrawerActivity with the home fragment of the flavour in viewLayout.
 */
public class MainActivity extends DrawerActivity {

    public static MainActivity mainActivity;

    /**
     * The activity resources follow the language chosen in the app, not the system one; the home
     * screen maps hall pages by it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        HelperQuantity.isArabic = HelperQuantity.isRighttoLeft;
        super.attachBaseContext(ContextUtils.updateLocale(base, new Locale(HelperQuantity.isRighttoLeft ? "ar" : "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        LoadSettings();
        setContentView(R.layout.activity_main);
        setTitle(getResources().getString(R.string.app_name));
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.viewLayout, FlavorHelper.HomePageFragment()).commit();
    }

    /**
     * Settings, language and privileges from the preferences; the company options 4, 5 and 6 from
     * the local DB, since only an import sets them in memory. The server base URL is applied before
     * any request.
     */
    void LoadSettings() {
        Settings settings = new Settings(this);
        settings.loadSettings();
        settings.LoadLanguage();
        settings.loadPrivillidge();
        try {
            LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(this);
            Settings.isAskForPayment = "1".equals(localDataBaseManager.selectOptionByNumId(Settings.Ask_askforPayment).getOption_value());
            Settings.isAsk_askforEnforcePayment = "1".equals(localDataBaseManager.selectOptionByNumId(Settings.Ask_askforEnforcePayment).getOption_value());
            Settings.isZeroAfterPointNum = "1".equals(localDataBaseManager.selectOptionByNumId(Settings.addZeroAfterPointNum).getOption_value());
        } catch (Exception ex) {
        }
        RetrofitClient.changeApiBaseUrl(Settings.server_name);
    }

    /**
     * Redraws the action bar menu after an import, an update or a language change. It leaves the
     * shown fragment alone: the import screen shows its statistics after it, and the home screen
     * would start another automatic update if it were rebuilt. The cached item lists are dropped,
     * so the next table screen reads them in the language and catalogue now in force.
     */
    public void refresh() {
        SavedItems.cachedItems.clear();
        invalidateOptionsMenu();
    }

    /**
     * Called after a register or unregister: the settings screen shows the licence state.
     */
    public void refreshregistreation() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        if (fragment instanceof SettingsFragment)
            ((SettingsFragment) fragment).refreshRegistration();
    }

    /**
     * Shows an offline mark while the halls come from the local cache.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (Settings.isOffline)
            menu.add(R.string.offline).setIcon(android.R.drawable.presence_offline).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mToggle != null && mToggle.onOptionsItemSelected(item))
            return true;
        return super.onOptionsItemSelected(item);
    }

    /**
     * CheckRegisteration asks for READ_PHONE_STATE (code 100) and gets no device id meanwhile; once
     * granted, the id is computed and stored for the next request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            new CheckRegisteration(this).getDeviceId();
    }
}

/*
 * Base activity that wraps a subclass's layout in a navigation drawer and swaps fragments inside
 * it. setContentView inflates activity_drawer, puts the given layout into its viewLayout frame,
 * and then wires the drawer toggle and menu listener, so subclasses must call it before using the
 * drawer. Menu items replace the content with one of four fragment instances, which are created
 * once and reused. When Settings holds a user name or password, every item except home, contact
 * and language first needs those credentials in a sign-in dialog. The language dialog records the
 * choice in App and HelperQuantity, then setLocale updates the resources, saves the choice and
 * restarts MainActivity.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.lormedor.phenixsmartwaiter.Fragments.ContactFragment;
import com.lormedor.phenixsmartwaiter.Fragments.FragmentHome;
import com.lormedor.phenixsmartwaiter.Fragments.ImportFragment;
import com.lormedor.phenixsmartwaiter.Fragments.SettingsFragment;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.Locale;

public class DrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    DrawerLayout mDrawer;
    NavigationView nav_View;
    ActionBarDrawerToggle mToggle;
    TextView txt_driver_name;
    FragmentManager fragmentManager;

    FragmentHome home;
    SettingsFragment settingsFragment;
    ImportFragment importFragment;
    ContactFragment contactFragment;

    EditText editTextUserName;
    ShowHidePasswordEditText editTextPassword;
    /**
     * Frame inside the drawer layout that holds the subclass's content and every fragment swapped
     * in by replaceFragment.
     */
    public FrameLayout frameLayout;
    public DrawerLayout fullLayout;
    FrameLayout viewLayout;
    RadioGroup rg;
    /**
     * Language picked in the dialog: 0 when no radio button has changed, 1 for English, 2 for
     * Arabic.
     */
    int selected = 0;


    /**
     * Runs the base setContentView with the drawer layout instead of the given one, so
     * findViewById in InitViews can see both the drawer views and the subclass views.
     */
    @Override
    public void setContentView(int layoutResID) {
        fullLayout = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_drawer, null);
        frameLayout = fullLayout.findViewById(R.id.viewLayout);
        getLayoutInflater().inflate(layoutResID, frameLayout, true);
        super.setContentView(fullLayout);
        InitViews();
    }

    void InitViews() {
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        nav_View = (NavigationView) findViewById(R.id.nav_view);
        NavigationOperations();
    }

    /**
     * The fragments are built here once, so each menu choice reuses the same instance. syncState
     * draws the toggle icon for the drawer's current open or closed state.
     */
    void NavigationOperations() {
        fragmentManager = getSupportFragmentManager();
        home = new FragmentHome();

        settingsFragment = new SettingsFragment();
        importFragment = new ImportFragment();
        contactFragment = new ContactFragment();
        mToggle = new ActionBarDrawerToggle(this, mDrawer, R.string.open, R.string.close);
        mDrawer.addDrawerListener(mToggle);
        mToggle.syncState();

        // Assumes the activity theme provides an action bar; the up arrow shows the drawer toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nav_View.setNavigationItemSelectedListener(this);


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Both values null means no credentials are set, so items switch screens directly;
        // otherwise the else branch puts most items behind the sign-in dialog.
        if (Settings.usr_name == null && Settings.pwd == null) {
            // This local shadows the field, so this.home is needed below to reach the stored
            // FragmentHome.
            Fragment home;
            switch (item.getItemId()) {

                // Matches any id not listed below, including the home item, and clears
                // FragmentHome.isOrder before showing home.
                default:
                    FragmentHome.isOrder = false;
                    home = this.home;
                    setTitle(getResources().getString(R.string.app_name));
                    break;
                case R.id.action_setting:
                    home = settingsFragment;
                    setTitle(item.getTitle());
                    break;
                case R.id.action_import:
                    home = importFragment;
                    setTitle(item.getTitle());
                    break;

                case R.id.contact:
                    home = contactFragment;
                    setTitle(item.getTitle());
                    break;

                case R.id.change_lang:
                    LoadLanguage();
                    return true;

            }
            // While HelperQuantity.isImport is set, settings and import stay closed and only a
            // warning is shown, leaving the drawer open.
            if (item.getItemId() == R.id.action_import || item.getItemId() == R.id.action_setting) {
                if (HelperQuantity.isImport) {
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText(getResources().getString(R.string.warning_download))
                            .setConfirmText(getResources().getString(R.string.ok))
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            }).show();
                } else {
                    replaceFragment(home, item.getTitle().toString());
                    mDrawer.closeDrawers();
                }
            } else {
                replaceFragment(home, item.getTitle().toString());
                mDrawer.closeDrawers();
            }
        } else {

            // No local shadows the field here, so home is the stored FragmentHome instance.
            if (item.getItemId() == R.id.action_home) {
                setTitle(getResources().getString(R.string.app_name));
                replaceFragment(home, item.getTitle().toString());
                mDrawer.closeDrawers();
            } else if (item.getItemId() == R.id.contact) {
                setTitle(item.getTitle());

                replaceFragment(contactFragment, item.getTitle().toString());
                mDrawer.closeDrawers();
            } else if (item.getItemId() == R.id.change_lang) {
                LoadLanguage();

            } else



                openDialogLicence("", "", item.getTitle().toString(), item.getItemId());
        }
        return true;
    }

    /**
     * Swaps the fragment into viewLayout and pushes the change onto the back stack, named after
     * the fragment class, so Back returns to the previous screen. If building or committing the
     * transaction throws, it tries again with a new FragmentHome. Nothing happens when the current
     * layout has no viewLayout.
     */
    private void replaceFragment(Fragment fragment, String title) {
        if (findViewById(R.id.viewLayout) != null) {

            try {


                String backStateName = fragment.getClass().getName();


                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.viewLayout, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();

            } catch (Exception ex) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                FragmentHome f_home = new FragmentHome();
                String backStateName = f_home.getClass().getName();

                fragmentTransaction.replace(R.id.viewLayout, f_home);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }

        }
    }

    /**
     * Shows a dialog with the language radio form. Save applies only when the user has changed the
     * radio choice (selected 1 or 2); otherwise it just closes the dialog.
     */
    public void LoadLanguage() {

        final SweetAlertDialog dlgLanguage = new SweetAlertDialog(this, 4);


        dlgLanguage.setTitleText(getResources().getString(R.string.changelang))
                .setCustomView(this.LoadLanguageForm(dlgLanguage))
                .setConfirmButton(getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog LanDialog) {


                        if (selected == 1) {
                            // App.language and HelperQuantity.isRighttoLeft must be set before
                            // setLocale, which saves the language and starts MainActivity again.
                            App.language = "EN";
                            HelperQuantity.isRighttoLeft = false;
                            setLocale("EN");
                            refresh();
                        } else if (selected == 2) {
                            App.language = "ar_LB";
                            HelperQuantity.isRighttoLeft = true;
                            // Locale lower-cases the language, so "Ar" becomes the language code
                            // "ar", just as "EN" becomes "en".
                            setLocale("Ar");
                            refresh();
                        } else
                            LanDialog.dismiss();


                    }
                })
                .setCancelButton(getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

        dlgLanguage.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dlgLanguage.dismissWithAnimation();
            }
        });
    }

    /**
     * Builds the language radio form. The pre-checked button comes from the is_right_to_left
     * resource of the current configuration, so it shows the language now in use.
     */
    LinearLayout LoadLanguageForm(final SweetAlertDialog pDialog) {

        LinearLayout llLanguage = new LinearLayout(DrawerActivity.this);
        llLanguage.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParamsLanguageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llLanguage.setLayoutParams(layoutParamsLanguageView);
        RadioButton languages[] = new RadioButton[2];

        rg = new RadioGroup(this); //create the RadioGroup
        rg.setOrientation(RadioGroup.HORIZONTAL);

        boolean isRighttoLeft = getResources().getBoolean(R.bool.is_right_to_left);
        languages[0] = new RadioButton(this);
        languages[0].setText(getResources().getString(R.string.english));
        // Fixed ids 100 and 101 let the change listener tell the buttons apart without keeping
        // references to them.
        languages[0].setId(100);

        if (!isRighttoLeft)
            languages[0].setChecked(true);
        rg.addView(languages[0]);

        languages[1] = new RadioButton(this);
        languages[1].setText(getResources().getString(R.string.arabic));
        languages[1].setId(101);
        if (isRighttoLeft)
            languages[1].setChecked(true);

        rg.addView(languages[1]);


        if (isRighttoLeft) {
            llLanguage.setGravity(Gravity.RIGHT);
            llLanguage.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            llLanguage.setGravity(Gravity.LEFT);
            llLanguage.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 5);

        rg.setLayoutParams(params);
        llLanguage.addView(rg);


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // Any checked id other than 100 counts as Arabic. The listener only fires on a
                // change, so the pre-checked language leaves selected unchanged.
                if (rg.getCheckedRadioButtonId() == 100)
                    selected = 1;
                else
                    selected = 2;


            }
        });

        return llLanguage;
    }

    /**
     * Puts the locale into the shared resource configuration and applies it. It then refreshes
     * MainActivity, saves the language through Settings, brings MainActivity to the top and
     * finishes this activity.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // From API 17 on, the layout direction follows the locale, so Arabic lays views out
            // right to left.
            conf.setLayoutDirection(myLocale);
        } else {
            conf.locale = myLocale;


            res.updateConfiguration(conf, res.getDisplayMetrics());

        }
        res.updateConfiguration(conf, res.getDisplayMetrics());
        refresh();
        Intent refresh = new Intent(this, MainActivity.class);
        new Settings(this).saveLanguage();
        // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so the
        // user comes back to it with the new resources.
        refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(refresh);
        finish();
    }

    /**
     * Sign-in dialog for a protected menu item. p_targetId and p_deviceSN fill the user-name and
     * password fields when they are not empty. path is the menu id that picks the fragment after a
     * valid sign-in, and pathTile is its title.
     */
    void openDialogLicence(final String p_targetId, final String p_deviceSN, final String pathTile, final int path) {

        final SweetAlertDialog dlgLicence = new SweetAlertDialog(this, 4);
        dlgLicence.setTitleText(getResources().getString(R.string.sign_in_info))
                .setCustomView(this.LoadRegisterationForm(dlgLicence, p_targetId, p_deviceSN))
                .setConfirmButton(getResources().getString(R.string.ok), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // The fields were set by LoadRegisterationForm while the dialog was built,
                        // so they are not null when OK is pressed.
                        if (checkvalid(editTextUserName.getText().toString(), editTextPassword.getText().toString())) {
                            Fragment home;
                            switch (path) {
                                // Same fragment choice as in onNavigationItemSelected, keyed by
                                // the saved menu id instead of the MenuItem.
                                default:
                                    FragmentHome.isOrder = false;
                                    home = DrawerActivity.this.home;
                                    setTitle(getResources().getString(R.string.app_name));
                                    break;


                                case R.id.action_setting:
                                    home = settingsFragment;
                                    setTitle(pathTile);
                                    break;
                                case R.id.action_import:
                                    home = importFragment;
                                    setTitle(pathTile);
                                    break;

                                case R.id.contact:
                                    home = contactFragment;
                                    setTitle(pathTile);
                                    break;


                            }
                            if (path == R.id.action_import || path == R.id.action_setting) {
                                // The sign-in dialog is closed before the import warning opens, so
                                // only the warning stays on screen.
                                if (HelperQuantity.isImport) {
                                    sDialog.dismiss();
                                    new SweetAlertDialog(DrawerActivity.this, SweetAlertDialog.WARNING_TYPE)
                                            .setTitleText(getResources().getString(R.string.warning_download))
                                            .setConfirmText(getResources().getString(R.string.ok))
                                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.cancel();
                                                }
                                            }).show();
                                } else {
                                    replaceFragment(home, pathTile);
                                    mDrawer.closeDrawers();
                                    sDialog.dismiss();
                                }
                            } else {
                                replaceFragment(home, pathTile);
                                mDrawer.closeDrawers();
                                sDialog.dismiss();
                            }
                        } else {
                            sDialog.dismiss();
                            mDrawer.closeDrawers();
                            // The local home exists only inside the if block, so here home is the
                            // stored FragmentHome. The title therefore goes back to the app name
                            // and the first menu item is checked.
                            updateTitleAndDrawer(home);

                        }

                    }
                })
                .setCancelButton(getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

        // Runs on every dismissal, whether OK or Cancel, so the drawer also closes after a
        // cancelled sign-in.
        dlgLicence.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dlgLicence.dismissWithAnimation();

                mDrawer.closeDrawers();

            }

        });
    }

    /**
     * Builds the two-field form and stores the fields in editTextUserName and editTextPassword,
     * where the dialog's OK handler reads them. Text alignment and layout direction follow
     * HelperQuantity.isRighttoLeft.
     */
    LinearLayout LoadRegisterationForm(final SweetAlertDialog pDialog, String p_targetId, String p_deviceSN) {

        LinearLayout llLicence = new LinearLayout(DrawerActivity.this);
        llLicence.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParamsLicenceView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        llLicence.setLayoutParams(layoutParamsLicenceView);
        editTextUserName = new EditText(DrawerActivity.this);
        editTextPassword = new ShowHidePasswordEditText(DrawerActivity.this);
        editTextUserName.setHint(getResources().getString(R.string.user_name));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(1, 1, 1, 5);
        editTextUserName.setLayoutParams(params);
        // The multi-line flag with one line and a one-line maximum keeps the field one row high,
        // while Enter is handled by the key listener below.
        editTextUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editTextUserName.setLines(1);
        editTextUserName.setMaxLines(1);
        editTextUserName.setPadding(20, 20, 20, 20);


        editTextPassword.setHint(getResources().getString(R.string.password));
        editTextPassword.setPadding(20, 20, 20, 20);

        String startLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        String currentLanguage = Locale.getDefault().getLanguage();
        boolean isRighttoLeft = getResources().getBoolean(R.bool.is_right_to_left);
        if (HelperQuantity.isRighttoLeft) {
            editTextPassword.setGravity(Gravity.RIGHT);
            editTextUserName.setGravity(Gravity.RIGHT);
            editTextPassword.setSelection(0);
            editTextPassword.setCursorVisible(false);
            editTextUserName.setSelection(0);
            editTextUserName.setCursorVisible(false);
            editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            editTextPassword.setGravity(Gravity.LEFT);
            editTextUserName.setGravity(Gravity.LEFT);
            editTextPassword.setSelection(0);
            editTextPassword.setCursorVisible(false);
            editTextUserName.setSelection(0);
            editTextUserName.setCursorVisible(false);
            editTextUserName.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            editTextPassword.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);


        }

        llLicence.addView(editTextUserName);
        llLicence.addView(editTextPassword);
        editTextUserName.requestFocus();


        if (!p_targetId.equals(""))
            editTextUserName.setText(p_targetId);

        editTextUserName.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the user-name field moves focus to the password, and returning true
                // stops the key from being handled further.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    editTextPassword.requestFocus();
                    return true;
                }
                return false;
            }
        });

        if (!p_deviceSN.equals(""))
            editTextPassword.setText(p_deviceSN);

        editTextPassword.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the password field is consumed and does nothing, so the user must press
                // the dialog's OK button.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
                    return true;
                return false;
            }
        });

        return llLicence;
    }

    /**
     * Exact, case-sensitive match of both strings against the stored credentials.
     * Settings.usr_name and Settings.pwd must not be null here, since equals is called on them.
     */
    public Boolean checkvalid(String user_name, String pwd) {
        if (Settings.usr_name.equals(user_name) && Settings.pwd.equals(pwd))
            return true;
        return false;
    }

    void refresh() {
        // Relies on MainActivity.mainActivity already pointing to a live MainActivity.
        MainActivity.mainActivity.refresh();
    }

    /**
     * Maps the fragment's class to a title and a menu position (home 0, settings 1, import 2), so
     * the positions must match the order of the drawer menu. Contact gets a title but no checked
     * item, and any other class changes nothing.
     */
    private void updateTitleAndDrawer(Fragment fragment) {
        String fragClassName = fragment.getClass().getName();
        if (fragClassName.equals(FragmentHome.class.getName())) {
            setTitle(getResources().getString(R.string.app_name));
            nav_View.getMenu().getItem(0).setChecked(true);

            mDrawer.closeDrawers();
        } else if (fragClassName.equals(SettingsFragment.class.getName())) {
            setTitle(getResources().getString(R.string.setting));
            nav_View.getMenu().getItem(1).setChecked(true);

            mDrawer.closeDrawers();
        } else if (fragClassName.equals(ContactFragment.class.getName())) {
            setTitle(getResources().getString(R.string.contact_us));
            mDrawer.closeDrawers();
        } else if (fragClassName.equals(ImportFragment.class.getName())) {
            setTitle(getResources().getString(R.string.import_data));
            nav_View.getMenu().getItem(2).setChecked(true);

            mDrawer.closeDrawers();
        }
    }
}

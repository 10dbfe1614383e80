/*
 * Drives the waiter's home screen: a sign-in panel with a 12-digit PIN pad, and a tabbed pager
 * that shows one page per hall with its tables. onCreateView loads Settings, and DisplayFragment
 * then chooses a path. With a saved waiter password it goes straight to loading halls; otherwise
 * it shows sign-in, where the next button calls openAuthenticationSession. Hall loading runs
 * getHalls, then openNewSession or CallUnlockAllResources, then findTable. findTable fills the
 * pager from the server and caches the halls locally; on failure LoadCachedHalls shows the saved
 * copy offline. Static fields in Settings and HelperQuantity (session_id, waiterPassword, isStart,
 * isImportHalls, tableId, hallIndexSaved) carry state between these steps and other screens.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.lormedor.phenixsmartwaiter.Adapters.ViewPagerHalls;
import com.lormedor.phenixsmartwaiter.App;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.ActionBarHelper;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Branches;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.Company;
import com.lormedor.phenixsmartwaiter.Model.Halls;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.LormedorObserver.BranchModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.CompanyModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.HallsTablesModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.SessionWaiterModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.UnlockResourseModel;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BranchesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.CompaniyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.UnlockListResult;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.SharedFunctions;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.util.ArrayList;
import java.util.List;

import klogi.com.RtlViewPager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own SearchView listener, so a submitted query runs selectTabwithQuery
 * against the halls currently shown.
 */
public class FragmentHome extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    //region Variable

    public int tabid = 0;
    /**
     * Child fragment manager handed to ViewPagerHalls; it is assigned only in displayNextFragment
     * and InitFragmentNext, which both run before getHalls, so it is set before findTable or
     * LoadCachedHalls builds an adapter.
     */
    FragmentManager cfManager;
    /**
     * progrBar is shown while the hall list loads; progressBar is shown during waiter
     * authentication and company loading.
     */
    View progrBar, progressBar;
    //endregion

    //region Session
    String branch;
    /**
     * Wait indicator raised by getHalls and openNewSession and hidden once a hall result or a
     * failed session arrives.
     */
    View ProgressBarWait;
    /**
     * Set by InitializeDefaults when the saved company was found, so that initializeBranches then
     * tries to select the saved branch instead of the first one.
     */
    boolean isFirst;
    LinearLayout linearLayout, signInLayout;
    String company;
    /**
     * Spinner position of the chosen company: position 0 is the prompt, so company n sits at
     * companiesList index n - 1; -1 means only the prompt is selected.
     */
    int index = -1;
    /**
     * Branch position on the same 1-based scheme as index; set to 1 when a company has a single
     * branch and the spinner is hidden.
     */
    int indexBranch = -1;
    public static boolean isOrder;
    List<Company> companiesList;
    /**
     * Halls currently shown in the pager, replaced by findTable or LoadCachedHalls and read by tab
     * lookup and search; starts empty, so searching before any load does nothing.
     */
    List<Halls> hallsList = new ArrayList<>();
    SearchView search;
    RelativeLayout fragment_frame;
    TabLayout tabLayout;
    FloatingActionButton next_imgBtn;
    Spinner spinnerCompanies, spinnerBranches;
    RtlViewPager viewPager;
    ViewPagerHalls adapter;
    List<Classes> classesList;
    /**
     * Activity captured in onAttach(Activity) and passed to ViewPagerHalls as its context.
     */
    Activity myContext;
    //endregion

    boolean isonlyBranch = true;
    /**
     * Table id copied from Settings.tableId by checkIfScroll; findTable uses it to reopen the hall
     * that holds that table, and -1 means there is no such table.
     */
    int tableIdupdated = -1;

    //region Initialize
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before anything else, because DisplayFragment and the click listener
        // below touch them.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        InitViews(view);
        // Settings are loaded before DisplayFragment because it decides between sign-in and halls
        // from Settings.waiterPassword.
        Settings settings = new Settings(getActivity());
        settings.loadSettings();
        DisplayFragment();
        next_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a data refresh is running (SharedFunctions.isUpdate), sign-in is refused
                // with a toast instead of opening a session.
                if (SharedFunctions.isUpdate)
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_wait_update), Toast.LENGTH_LONG).show();
                else
                    openAuthenticationSession();

            }
        });
        // A refresh starts only on the sign-in screen, that is, when no saved password sent the
        // user straight to the halls.
        if (signInLayout.getVisibility() == View.VISIBLE) {
            try {
                // Both flags are raised before RefreshData so that a second refresh cannot start
                // while this one runs, and so that the next button shows the wait message
                // meanwhile.
                if (!SharedFunctions.isUpdate && !SharedFunctions.isUpdateSetting) {
                    SharedFunctions.isUpdate = true;
                    SharedFunctions.isUpdateSetting = true;

                    SharedFunctions.RefreshData(getActivity());
                }
            } catch (Exception e) {

                // If starting the refresh throws, the flags are lowered again so that sign-in is
                // not blocked for good.
                SharedFunctions.isUpdate = false;
                SharedFunctions.isUpdateSetting = false;
            }
        }
        return view;
    }

    /**
     * Binds every view field and wires the search box and PIN pad; all other methods assume these
     * fields are set.
     */
    void InitViews(View view) {
        search = (SearchView) view.findViewById(R.id.search_view);
        progrBar = view.findViewById(R.id.progrBar);

        fragment_frame = (RelativeLayout) view.findViewById(R.id.fragment_frame);
        ProgressBarWait = view.findViewById(R.id.ProgressBarWait);
        signInLayout = (LinearLayout) view.findViewById(R.id.signInLayout);
        // set up the search view
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        search.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // The search field is always expanded and reports to this fragment for submit, change and
        // close.
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        PinLockView pinLockView = (PinLockView) view.findViewById(R.id.pin_lock_view);
        // A PIN can be up to 12 digits; the listener below tracks every change, so shorter PINs
        // can also be submitted.
        pinLockView.setPinLength(12);
        pinLockView.setPinLockListener(mPinLockListener);
        IndicatorDots indicatorDots = (IndicatorDots) view.findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);
        next_imgBtn = (FloatingActionButton) view.findViewById(R.id.next_imgBtn);
        progressBar = view.findViewById(R.id.llProgressBar);
        spinnerCompanies = (Spinner) view.findViewById(R.id.spinnerCompanies);
        spinnerBranches = (Spinner) view.findViewById(R.id.spinnerBranches);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (RtlViewPager) view.findViewById(R.id.pager);
        linearLayout = (LinearLayout) view.findViewById(R.id.mainLayout);
    }

    /**
     * Holds the digits typed so far; openAuthenticationSession only rejects it when empty.
     */
    String password = "";
    /**
     * The three callbacks keep password equal to the pad's content: each digit change updates it,
     * completion sets the full PIN, and clearing the pad empties it.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            password = pin;
        }

        @Override
        public void onEmpty() {
            password = "";
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            password = intermediatePin;
        }
    };

    /**
     * With a saved password the login panel is hidden and halls load at once (path 0); otherwise
     * displayHome(true) reloads settings for the sign-in screen.
     */
    void DisplayFragment() {
        if (!Settings.waiterPassword.equals(""))
        {

            displayHome(false);
            displayNextFragment(0);
        } else {

            displayHome(true);
        }
    }

    /**
     * Runs the resource-unlock request and then always loads tables, whether the result is null,
     * non-null or the call throws. Only a non-null result clears Settings.isStart, which stops
     * getHalls and openNewSession from unlocking again.
     */
    void CallUnlockAllResources() {
        try {
            UnlockResourseModel Model = UnlockResourseModel.TableModel(FlavorHelper.GetFragmentActivity());
            Model.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<UnlockListResult>() {
                @Override
                public void onChanged(UnlockListResult rankingList) {
                    if (rankingList != null) {
                        Settings.isStart = false;
                        HelperQuantity.isImportHalls = false;
                        findTable();
                    } else {
                        findTable();
                    }

                }
            });
        } catch (Exception e) {
            findTable();
        }
    }

    //endregion

    //region Open Authentication Session
    void openAuthenticationSession() {
        // An empty PIN stops here with a toast, before any request or state change.
        if (password.equals("")) {
            String txt = getActivity().getResources().getString(R.string.please_enter_password);
            Toast.makeText(getActivity(), txt, Toast.LENGTH_SHORT).show();
            return;
        }
        // Company and branch come from the saved Settings values, not from the spinners.
        int compId = 0;
        int branchId = 0;
        try {
            compId = Settings.compId;
            branchId = Settings.branchId;
            progressBar.setVisibility(View.VISIBLE);
            // Authentication passes false to changeTimeOut, while openNewSession and loadCompanies
            // pass true.
            RetrofitClient.changeTimeOut(false);
            // The session id is cleared first, so after the request the observer can treat a
            // non-null result that still leaves session_id empty as a rejected login.
            Settings.session_id = "";
            try {
                // The waiter credentials are stored before the request starts; errorAuthWaiter
                // clears the password again if it fails.
                Settings.waiterPassword = password;
                Settings.waitercompId = compId;
                Settings.waiterbranchId = branchId;

                final SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());
                // Final copies of the ids, so the observer below can capture them.
                int finalCompId = compId;
                int finalBranchId = branchId;
                viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                    @Override
                    public void onChanged(Result result) {
                        // The button is re-enabled on every outcome.
                        next_imgBtn.setEnabled(true);

                        if (result != null) {
                            // A result arrived but no session id was set: the login was refused,
                            // so the spinner is hidden and the model shows its error.
                            if (Settings.session_id == "") {

                                progressBar.setVisibility(View.GONE);
                                next_imgBtn.setEnabled(true);
                                HelperQuantity.isImportHalls = false;

                                viewModel.HandelErrorMessage(getActivity());
                            } else {
                                // On success the credentials are saved, so the next launch skips
                                // sign-in through DisplayFragment; path 1 then loads the halls.
                                Settings.waiterPassword = password;
                                Settings settings = new Settings(getActivity());
                                Settings.waitercompId = finalCompId;
                                Settings.waiterbranchId = finalBranchId;
                                settings.saveWaiterSettings();
                                displayNextFragment(1);
                            }
                        } else {
                            // A null result, like any exception below, goes through
                            // errorAuthWaiter.
                            errorAuthWaiter();
                        }
                    }
                });
            } catch (Exception e) {
                errorAuthWaiter();
            }
        } catch (Exception e) {
            errorAuthWaiter();
        }
    }

    /**
     * Clearing waiterPassword makes DisplayFragment show sign-in again on the next launch; the UI
     * is reset so the waiter can retry.
     */
    void errorAuthWaiter() {
        Settings.waiterPassword = "";
        next_imgBtn.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Error In Authnticate", Toast.LENGTH_SHORT).show();
        Settings.session_id = "";
    }

    //endregion
    public void displayNextFragment(int indexx) {
        Settings settings = new Settings(getActivity());
        settings.saveSettings();
        ActionBarHelper.refreshActionBarMenu(getActivity());
        displayHome(false);
        HideRegistreation(true);
        fragment_frame.setVisibility(View.VISIBLE);
        if (indexx == 1) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            cfManager = getChildFragmentManager();
            settings.loadPrivillidge();
            getHalls();
        } else {
            InitFragmentNext();
        }
    }

    /**
     * Same hall-loading setup as the index 1 branch of displayNextFragment, using its own Settings
     * instance.
     */
    void InitFragmentNext() {
        Settings settings = new Settings(getActivity());
        settings.loadPrivillidge();
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        cfManager = getChildFragmentManager();
        getHalls();
    }

    /**
     * Routes hall loading: with no session it opens one first; with a session it unlocks resources
     * when Settings.isStart is set, and otherwise fetches tables directly.
     */
    public void getHalls() {
        try {
            ProgressBarWait.setVisibility(View.VISIBLE);
            try {
                // A failure to hide the keyboard is ignored so that loading still goes on.
                FlavorHelper.hideKeyboardwithoutPopulate(getActivity());
            } catch (Exception e) {

            }

            if (Settings.session_id == "" || Settings.session_id == null) {
                openNewSession();
            } else {
                if (Settings.isStart) {
                    CallUnlockAllResources();
                } else {
                    findTable();
                }
            }
        } catch (Exception e) {

            Toast.makeText(getActivity(), "Error in finding Halls", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Re-opens a server session with the stored waiter credentials; on success it continues the
     * same way getHalls does, and on a null result it falls back to the cached halls offline.
     */
    public void openNewSession() {
        try {
            Settings settings = new Settings(getActivity());
            settings.loadSettings();
            String password = Settings.waiterPassword;
            int branchId = Settings.waiterbranchId;
            int compId = Settings.waitercompId;
            ProgressBarWait.setVisibility(View.VISIBLE);
            RetrofitClient.changeTimeOut(true);
            // Cleared before the request, so as in openAuthenticationSession a result that leaves
            // session_id empty counts as a refused login.
            Settings.session_id = "";

            SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                @Override
                public void onChanged(Result result) {
                    if (result != null) {
                        // A refused session only shows the model's error; the wait indicator stays
                        // up and no halls load.
                        if (Settings.session_id == "") {

                            viewModel.HandelErrorMessage(getActivity());
                        } else {
                            if (Settings.isStart) {
                                CallUnlockAllResources();
                            } else {
                                findTable();
                            }
                        }
                    } else {
                        // Offline fallback: halls come from the local database, and the session
                        // and import flag are reset so that a later load starts over.
                        viewModel.HandelErrorMessage(getActivity());
                        ProgressBarWait.setVisibility(View.GONE);
                        LoadCachedHalls();
                        Settings.session_id = "";
                        HelperQuantity.isImportHalls = false;
                    }

                }
            });
        } catch (
                Exception e) {
            ProgressBarWait.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Error in Login Waiter", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * True hides the sign-in panel, false shows it again, as findTable does when no halls come
     * back.
     */
    public void HideRegistreation(boolean isHide) {
        if (isHide) signInLayout.setVisibility(View.GONE);
        else
            signInLayout.setVisibility(View.VISIBLE);

    }


    /**
     * True runs InitFragment, which reloads settings; false hides the company selection layout.
     */
    void displayHome(boolean isDisplay) {
        if (isDisplay)
            InitFragment();
        else
            linearLayout.setVisibility(View.GONE);
    }

    void InitFragment() {

        // Builds the local database manager before settings are reloaded.
        LocalDataBaseManager my_db = new LocalDataBaseManager(getActivity());
        InitLogin();
    }

    public void InitLogin() {
        Settings settings = new Settings(getActivity());
        settings.loadSettings();


    }


    /**
     * Appends the company id to the branches URL, for example id 7 gives branchesUrl followed by
     * "7".
     */
    String getBranchrUrl(int companyId) {
        return Settings.branchesUrl + String.valueOf(companyId);
    }


    /**
     * Last hall response. findTable returns this field right after it starts an asynchronous
     * request, so the caller may get the previous response or null.
     */
    List<HallResponse> tableList = null;


    //region Loading Companies
    private void loadCompanies(String value) {
        HelperQuantity.isImportHalls = false;
        Settings.session_id = "";
        progressBar.setVisibility(View.VISIBLE);
        RetrofitClient.changeTimeOut(true);

        final CompanyModel viewModel = CompanyModel.TableModel(FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<CompaniyResult>() {
            @Override
            public void onChanged(CompaniyResult rankingList) {
                if (rankingList != null) {
                    RetrofitClient.changeApiBaseUrl(Settings.server_name);
                    companiesList = rankingList.getResult().get(0).getCompanies();
                    loadCompaniesSpinner(value);
                    progressBar.setVisibility(View.GONE);
                } else {
                    viewModel.HandelErrorMessage(getActivity());
                    progressBar.setVisibility(View.GONE);
                    // A null company result shows a connection-required alert and leaves the
                    // session cleared.
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                            setContentText(getActivity().getResources().getString(R.string.msg_connection_required)).show();
                    Settings.session_id = "";
                    HelperQuantity.isImportHalls = false;
                }


            }
        });
    }

    //endregion
    //region
    void loadCompaniesSpinner(String value) {
        // Position 0 holds the prompt, so company i of companiesList appears at spinner position i
        // + 1.
        List<String> categories = new ArrayList<>();
        String SelectCompany = getActivity().getResources().getString(R.string.select_company);
        categories.add(SelectCompany);
        for (Company cust : companiesList) {
            categories.add(cust.getCompanyname());
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.company_selected_row, categories) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }
        };
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.company_row);
        // attaching selection listener and data adapter to spinner
        spinnerCompanies.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // A real company selection clears the session and picks the branches. Branches are
            // fetched only when the company has none yet; the fetched list is stored on the
            // company, so choosing it again reuses it without a request.
            public void onItemSelected(AdapterView<?> parent, View view,
                                       final int position, long id) {
                String item = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    Settings.session_id = "";
                    index = position;
                    company = companiesList.get(index - 1).getCompanyname();
                    if (companiesList.get(index - 1).getBranches() == null) {
                        final BranchModel viewModel = BranchModel.TableModel(companiesList.get(index - 1).getCompanyid(), FlavorHelper.GetFragmentActivity());
                        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<BranchesResult>() {
                            @Override
                            public void onChanged(BranchesResult rankingList) {
                                if (rankingList != null) {
                                    // Uses the captured position, not the field index, so a later
                                    // selection cannot redirect where this response is stored.
                                    companiesList.get(position - 1).setCompanyBranches(rankingList.getResult().get(0).getBranches());
                                    initializeBranches(companiesList.get(position - 1).getBranches());
                                } else {
                                    viewModel.HandelErrorMessage(getActivity());
                                    new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                                            setContentText(getActivity().getResources().getString(R.string.msg_connection_required)).show();
                                    Settings.session_id = "";
                                }


                            }
                        });
                    } else {
                        initializeBranches(companiesList.get(index - 1).getBranches());
                    }
                } else {
                    // Choosing the prompt clears the company choice.
                    index = -1;
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // The adapter is set before InitializeDefaults so that its setSelection call applies to
        // the filled list.
        spinnerCompanies.setAdapter(dataAdapter);
        InitializeDefaults();
    }

    /**
     * With exactly one branch the spinner is hidden and that branch is chosen (indexBranch 1).
     * With more branches a spinner is built with the same prompt handling as the company list, and
     * one branch is preselected.
     */
    void initializeBranches(List<Branches> branchesList) {
        List<String> categories = new ArrayList<>();
        String SelecrBranch = getActivity().getResources().getString(R.string.select_branch);
        categories.add(SelecrBranch);
        for (Branches branches : branchesList) {
            categories.add(branches.getBranchname());
        }
        if (branchesList.size() == 1) {
            isonlyBranch = true;
            setVisibalityBranches(false);
            indexBranch = 1;
            branch = branchesList.get(0).getBranchname();
        } else {
            isonlyBranch = false;
            setVisibalityBranches(true);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.company_selected_row, categories) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) view;
                    if (position == 0) {
                        tv.setTextColor(Color.GRAY);
                    } else {
                        tv.setTextColor(Color.BLACK);
                    }
                    return view;
                }

                @Override
                public boolean isEnabled(int position) {
                    if (position == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.branch_row);
            // attaching selection listener and data adapter to spinner
            spinnerBranches.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View view,
                                           final int position, long id) {
                    String item = (String) parent.getItemAtPosition(position);
                    if (position > 0) {
                        indexBranch = position;
                        // Spinner positions are 1-based over branchesList, so position 2 maps to
                        // branchesList index 1.
                        branch = branchesList.get(indexBranch - 1).getBranchname();
                    } else {
                        indexBranch = -1;
                    }
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
            spinnerBranches.setAdapter(dataAdapter);
            // On the first fill after a saved company was restored, the branch with the saved
            // Settings.branchId is selected; a match returns here, so the two lines below are
            // skipped.
            if (isFirst) {
                int branchIdPrefs = Settings.branchId;
                for (int x = 0; x < branchesList.size(); x++) {
                    if (branchesList.get(x).getBranch_id() == branchIdPrefs) {
                        spinnerBranches.setSelection(x + 1);
                        return;
                    }
                }
            }
            isFirst = false;
            // Otherwise the first real branch is selected, for example position 1 for branches [A,
            // B] selects A.
            spinnerBranches.setSelection(1);

        }
    }

    void setVisibalityBranches(Boolean isVisible) {
        if (isVisible)
            spinnerBranches.setVisibility(View.VISIBLE);
        else
            spinnerBranches.setVisibility(View.GONE);

    }

    /**
     * A saved compId of 0 means there is no saved company. Otherwise the spinner moves to the
     * matching company (list index x becomes position x + 1), and isFirst is raised so that its
     * branch handling restores the saved branch.
     */
    void InitializeDefaults() {
        spinnerCompanies.requestFocus();
        int compId = Settings.compId;
        int branchId = Settings.branchId;
        if (compId != 0) {
            for (int x = 0; x < companiesList.size(); x++) {
                if (companiesList.get(x).getCompanyid() == compId) {
                    spinnerCompanies.setSelection(x + 1);
                    isFirst = true;
                    break;

                }
            }
        }

    }

    /**
     * Shows the company selection layout again.
     */
    void InitiData() {
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the saved CompanyName preference, or the localized menu title when none is stored.
     */
    String LoadCompSettings() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String value = sharedPreferences.getString("CompanyName", "");
        String title = value;
        if (value == "")
            title = getActivity().getResources().getString(R.string.menu);
        return title;
    }

    //region Life Cycle Methods
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Picks up the table last opened from search (Settings.tableId) and moves to the hall that
     * contains it. Nothing happens when no halls are loaded, the id is -1, or the table is in hall
     * 0 or not found, since these give 0.
     */
    void checkIfScroll() {

        tableIdupdated = Settings.tableId;

        if (hallsList == null || hallsList.size() == 0) return;
        if (tableIdupdated == -1) return;
        int hallPosition = findHallByTableId(tableIdupdated, hallsList);
        tabid = hallPosition;
        if (tabid != 0)
            selectTabIndex(tabid);
    }

    /**
     * Linear scan over every hall's tables; the first hall holding the id wins. Example: halls
     * [[1, 2], [3]] and id 3 give 1, while id 9 gives 0, the same as a table in the first hall.
     */
    int findHallByTableId(int tblid, List<Halls> hallsLis) {
        for (int x = 0; x < hallsLis.size(); x++) {
            for (int i = 0; i < hallsLis.get(x).getTables().size(); i++) {
                if (hallsLis.get(x).getTables().get(i).getTbID() == tblid) return x;
            }
        }
        return 0;
    }
    //endregion

    //region Main Calls

    public List<HallResponse> findTable() {
        try {
            // Tables can only be fetched with an open session; otherwise the else branch opens
            // one, and openNewSession calls back here on success.
            if (Settings.session_id != null && Settings.session_id != "") {
                // Both flags mark a load in progress and are lowered as soon as the result
                // arrives.
                HelperQuantity.isImportHalls = true;
                Settings.isSendRefresh = true;
                progrBar.setVisibility(View.VISIBLE);
                final String currentSession = Settings.session_id;
                final HallsTablesModel modelTable = HallsTablesModel.TableModel(FlavorHelper.GetFragmentActivity());
                modelTable.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<HallResult>() {
                    @Override
                    public void onChanged(HallResult rankingList) {
                        Settings.isSendRefresh = false;
                        HelperQuantity.isImportHalls = false;
                        ProgressBarWait.setVisibility(View.GONE);
                        // A null or empty response falls through to the else below: toast, cached
                        // halls, cleared session.
                        if (rankingList != null && rankingList.getResult().size() != 0) {
                            tableList = rankingList.getResult();

                            if (tableList != null) {
                                Settings.isOffline = false;
                                ActionBarHelper.refreshActionBarMenu(getActivity());
                                LocalDataBaseManager my_db = new LocalDataBaseManager(getActivity());
                                progrBar.setVisibility(View.GONE);

                                if (tableList.size() != 0) {

                                    // Only the first response entry is used. Each table is stamped
                                    // with the id of its hall, so code working with a single table
                                    // knows which hall it belongs to.
                                    hallsList = tableList.get(0).getHalls();
                                    for (int i = 0; i < hallsList.size(); i++) {
                                        for (int x = 0; x < hallsList.get(i).getTables().size(); x++) {
                                            hallsList.get(i).getTables().get(x).hallId = hallsList.get(i).getId();
                                        }
                                    }
                                    // The fresh halls replace the local cache that LoadCachedHalls
                                    // reads when offline.
                                    my_db.refreshHalls_Tables(hallsList);// save halls
                                    adapter = new ViewPagerHalls(cfManager, myContext, hallsList);

                                    // A table id remembered by checkIfScroll makes its hall the
                                    // tab to reopen.
                                    if (tableIdupdated != -1) {
                                        tabid = findHallByTableId(tableIdupdated, hallsList);
                                    }
                                    //Organize pager
                                    viewPager.setAdapter(adapter);
                                    try {
                                        // Tab setup is posted to the tab layout's queue, so it
                                        // runs after the adapter change has been handled.
                                        tabLayout.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                tabLayout.setupWithViewPager(viewPager);
                                            }
                                        });
                                    } catch (Exception e) {
                                    }
                                    // The server returned no halls: the waiter is signed out
                                    // (password cleared and saved), the cached halls and tables
                                    // are deleted, any session is closed, and the sign-in screen
                                    // is shown again.
                                    if (tabid != 0) {
                                        selectTabIndex(tabid);
                                    } else {
                                        if (hallsList.size() == 0) {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_tables), Toast.LENGTH_LONG).show();
                                            Settings.waiterPassword = "";
                                            Settings settings = new Settings(getActivity());
                                            settings.saveSettings();
                                            my_db.deleteTables();
                                            my_db.deleteHalls();
                                            if (Settings.session_id != "") {
                                                // The close request runs in the background; the
                                                // screen switches back without waiting for it.
                                                closeSession();
                                            }
                                            displayHome(true);
                                            HideRegistreation(false);
                                            fragment_frame.setVisibility(View.GONE);
                                        } else
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        int firstTime = HelperQuantity.hallIndexSaved != 0 ? HelperQuantity.hallIndexSaved : 0;
                                                        if (HelperQuantity.hallIndexSaved != 0)
                                                            HelperQuantity.hallIndexSaved = 0;
                                                        selectTabIndex(firstTime);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }, 100);

                                    }
                                    // Called after the setup post above, so its own post runs
                                    // after the tabs exist.
                                    applyTabFont();
                                    try {
                                        // ViewPager raises limits below 1 to 1, so neighbouring
                                        // hall pages are still kept.
                                        viewPager.setOffscreenPageLimit(0);
                                        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                            @Override
                                            public void onPageScrolled(int i, float v, int i1) {
                                                // Records the hall under the current page in
                                                // HelperQuantity. In Arabic the pager runs right to
                                                // left, so positions are mirrored: with 4 halls,
                                                // page 0 is hall 3.
                                                if (!HelperQuantity.isArabic) {
                                                    HelperQuantity.hallId = hallsList.get(i).getId();
                                                    HelperQuantity.hallIndex = i;
                                                } else {
                                                    try {
                                                        HelperQuantity.hallId = hallsList.get((hallsList.size() - 1) - i).getId();
                                                        HelperQuantity.hallIndex = ((hallsList.size() - 1) - i);
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }

                                            @Override
                                            public void onPageSelected(int i) {

                                            }

                                            @Override
                                            public void onPageScrollStateChanged(int i) {
                                            }
                                        });
                                    } catch (Exception ee) {


                                    }

                                } else
                                    Toast.makeText(getActivity(), "No tables", Toast.LENGTH_SHORT).show();
                            } else {
                                // Marks isStart so that the next load unlocks resources again,
                                // clears the session and falls back to the cache.
                                Settings.isStart = true;
                                Settings.session_id = "";
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                                LoadCachedHalls();
                            }
                            HelperQuantity.isImportHalls = false;

                        } else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                            LoadCachedHalls();
                            Settings.session_id = "";
                        }
                    }
                });
            } else {
                // No session: the progress bar and import flag go up while openNewSession starts
                // one.
                progrBar.setVisibility(View.VISIBLE);
                HelperQuantity.isImportHalls = true;
                openNewSession();
            }
        } catch (
                Exception e) {
            Toast.makeText(getActivity(), "Error In Loading Tables", Toast.LENGTH_SHORT).show();
        }

        return tableList;
    }

    //endregion
    public void LoadCachedHalls() {
        Settings.session_id = "";
        Settings.isOffline = true;
        ActionBarHelper.refreshActionBarMenu(getActivity());
        LocalDataBaseManager my_db = new LocalDataBaseManager(getActivity());
        progrBar.setVisibility(View.GONE);
        hallsList = my_db.selectSavedHalls();
        if (hallsList.size() != 0) {
            for (int i = 0; i < hallsList.size(); i++) {
                for (int x = 0; x < hallsList.get(i).getTables().size(); x++) {
                    hallsList.get(i).getTables().get(x).hallId = hallsList.get(i).getId();
                }
            }
            adapter = new ViewPagerHalls(cfManager, myContext, hallsList);
            viewPager.setAdapter(adapter);
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                }
            });
            if (tabid != 0)
                selectTabIndex(tabid);
            applyTabFont();
            // Keeps two pages on each side of the current hall.
            viewPager.setOffscreenPageLimit(2);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
        }
    }

    //region Close Waiter Session
    void closeSession() {
        RetrofitClient.changeTimeOut(false);

        RequestsInterface requests = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<CloseSessionClass> call = requests.closeConnection(Settings.closeSessionUrl);
        call.enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";

            }
        });

    }

    //endregion
    private void selectTabIndex(final int index) {
        if (index == 0) {

            checkIfScroll();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(tabid, 0, true);
                    viewPager.setCurrentItem(tabid);
                }
            }, 0);

        } else

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setScrollPosition(index, 0, true);
                    viewPager.setCurrentItem(index);
                }
            }, 0);

    }


    /**
     * Keeps the activity for ViewPagerHalls before handing on to the base class.
     */
    @Override
    public void onAttach(Activity activity) {
        myContext = activity;
        super.onAttach(activity);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the status to a message: 203 shows invalid password, 0 shows branch not found, and 200
     * opens the licence registration dialog. Every code then restores the button and progress bar
     * and clears the session and import flag.
     */
    public void errorAuthentication(int statusCode) {
        if (statusCode == 203) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                    setContentText(getActivity().getResources().getString(R.string.invalid_password)).show();
        } else if (statusCode == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").
                    setContentText(getActivity().getResources().getString(R.string.not_found_branch)).show();
        } else if (statusCode == 200) {
            openRegistrationDialog();
        }
        progressBar.setVisibility(View.GONE);
        next_imgBtn.setEnabled(true);
        Settings.session_id = "";
        HelperQuantity.isImportHalls = false;
    }


    /**
     * Opens the licence dialog with two empty arguments.
     */
    public void openRegistrationDialog() {
        CheckRegisteration checkRegisteration = new CheckRegisteration(getActivity());
        checkRegisteration.openDialogLicence("", "");

    }

    /**
     * Takes a raw companiesList index, not a spinner position; -1 or an index past the end gives
     * -1.
     */
    int getSelectedId(int index) {
        if (index != -1) {
            if (index < companiesList.size())
                return companiesList.get(index).getCompanyid();
        }
        return -1;
    }

    /**
     * indexsaved selects the company and index selects its branch; -1 for the branch gives -1.
     */
    int getSelectedBranchId(int index, int indexsaved) {
        if (index != -1) {
            return companiesList.get(indexsaved).getBranches().get(index).getBranch_id();
        }
        return -1;
    }

    /**
     * Joins the parts with slashes exactly as given, for example ("u", 5, 2, "C", "B") gives
     * "u5/2/C/B".
     */
    private String urlAuthentication(String mainUrl, int mac, int bID, String company, String branch) {
        return mainUrl + String.valueOf(mac) + "/" + String.valueOf(bID) + "/" + company + "/" + branch;
    }

    /**
     * Puts the tab titles in the app's font once the tabs exist: ar_LB uses the Arabic font, every
     * other language the English font.
     */
    void applyTabFont() {
        // The font is chosen once, before the post, and shared by every tab view.
        final Typeface font;
        if (App.language.equals("ar_LB"))
            font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabic_font.ttf");
        else
            font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/english.otf");

        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Each tab gets a freshly inflated custom_tab view carrying that font.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    TextView tabOne = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
                    tabOne.setTypeface(font);
                    tabLayout.getTabAt(i).setCustomView(tabOne);
                }
            }
        });
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        selectTabwithQuery(query);
        return false;
    }

    /**
     * Looks first for a hall name that contains the query, or that starts with it once the name is
     * lower-cased; the first matching hall becomes the current tab. Otherwise it looks for a table
     * with that code in the hall now shown.
     */
    void selectTabwithQuery(String query) {

        if (hallsList == null || hallsList.size() == 0) return;
        for (int x = 0; x < hallsList.size(); x++) {
            if (hallsList.get(x).getName().toLowerCase().startsWith(query) || hallsList.get(x).getName().equals(query) || hallsList.get(x).getName().contains(query)) {
                selectTabIndex(x);
                return;
            }
        }

            // no hall name matched: look for a table code in the current hall
            int currentTab = viewPager.getCurrentItem();
            // The table search covers only the hall on the current page.
            List<ResturantTables> tables = hallsList.get(currentTab).getTables();
            for (int i = 0; i < tables.size(); i++) {
                // Only queries that parse as an integer go through arabicToDecimal before they are
                // compared with table codes; other text is compared as typed.
                try {
                    int temp = Integer.parseInt(query);
                    query = FlavorHelper.arabicToDecimal(query);
                } catch (Exception e) {

                }
                if (tables.get(i).getTBCode().equals(query)) {
                    // Opens the table screen with its id, code, hall name, hall id and status.
                    Intent intent = new Intent(getActivity(), TableActivity.class);
                    intent.putExtra("TableId", tables.get(i).getTbID());
                    intent.putExtra("TableCode", tables.get(i).getTBCode());
                    intent.putExtra("HallName", hallsList.get(currentTab).getName());
                    intent.putExtra("hallId", hallsList.get(currentTab).getId());

                    intent.putExtra("status", tables.get(i).getTBStatus());
                    // Stored so that checkIfScroll reopens this table's hall when halls are shown
                    // again.
                    Settings.tableId = tables.get(i).getTbID();
                    getActivity().startActivity(intent);
                    return;
                }

            }

    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}

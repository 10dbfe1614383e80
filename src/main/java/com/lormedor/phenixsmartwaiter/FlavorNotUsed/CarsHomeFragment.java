/*
 * Runs a waiter PIN sign-in for a restaurant and then shows that waiter's halls and tables as a
 * grid. The sign-in result and the active session live in static `Settings` fields
 * (`waiterPassword`, `session_id`, `isStart`, company and branch ids), and the `HelperQuantity`
 * import flag is shared with the rest of the app. If a saved password exists at startup, the login
 * panel is skipped and `getHalls` opens or reuses a session. It may unlock resources first, then
 * loads halls through `findTable`, and falls back to the local database when the server gives
 * nothing. Table totals are then fetched one request at a time by `CallFindTotals` and
 * `incrementCounter`, and the grid adapter is built only after the last table is handled. Company
 * and branch spinners put a disabled prompt row at position 0, so spinner positions are one more
 * than list indexes.
 */
package com.lormedor.phenixsmartwaiter.FlavorNotUsed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lormedor.phenixsmartwaiter.Adapters.DriveTableRecycleAdapter;
import com.lormedor.phenixsmartwaiter.Adapters.MyItemTouchHelper;
import com.lormedor.phenixsmartwaiter.App;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogNewTable;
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
import com.lormedor.phenixsmartwaiter.LormedorObserver.TableLastOrderModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.UnlockResourseModel;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BranchesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.CompaniyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own search listener: submitting a query opens the table whose code equals
 * the query text, and the other search callbacks keep default behaviour.
 */
@SuppressWarnings("deprecation")
public class CarsHomeFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * When non-zero, `findTable` hands this value to `selectTabIndex` and skips both the
     * empty-halls sign-out and the saved-hall-index selection.
     */
    public int tabid = 0;
    /**
     * Mirrors the PIN pad on every change, including partial PINs, so `openAuthenticationSession`
     * sends whatever digits are entered, not only a full 12-digit PIN.
     */
    String password = "";
    FragmentManager cfManager;
    Spinner spinnerCompanies, spinnerBranches;
    /**
     * Spinner positions, which are 1-based because row 0 is the prompt, or -1 while the prompt is
     * selected.
     */
    int index = -1, indexBranch = -1;
    View progressBar;
    View progrBar;
    LinearLayout signInLayout;
    LinearLayout linearLayout;
    RelativeLayout fragment_frame;
    View ProgressBarWait;
    FloatingActionButton next_imgBtn;
    RecyclerView ListViewItems;
    /**
     * Tables currently backing the grid, in hall order; `selectTabwithQuery` searches this list,
     * so it stays null until the first list is handed to `InitListView`.
     */
    List<ResturantTables> ResturantitemsList;
    List<Halls> hallsList = new ArrayList<Halls>();
    boolean isonlyBranch = true;
    List<Company> companiesList;
    List<Classes> classesList;
    Activity myContext;
    FloatingActionButton fab;
    String company;
    String branch;
    SearchView search;
    /**
     * Set by `InitializeDefaults` when the saved company is found, so the next
     * `initializeBranches` run tries to preselect the saved branch instead of the first one.
     */
    boolean isFirst;
    /**
     * Every callback writes straight into `password`; clearing the pad makes it empty again, which
     * blocks authentication.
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
    public static boolean isOrder;
    /**
     * Last hall response from the server; `findTable` returns it before its own observer runs, so
     * callers get whatever an earlier response left here.
     */
    List<HallResponse> tableList = null;
    /**
     * Cursor for the sequential totals requests; only `InitListView` resets it and only
     * `incrementCounter` advances it, so one chain walks the list at a time.
     */
    int indextable = 0;

    /**
     * Binds views, loads settings, then chooses between sign-in and the hall grid; the listeners
     * are attached after `DisplayFragment`, so a restored session starts loading before any click
     * is possible.
     */
    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_cars_home, container, false);
        InitViews(rootView);
        // `DisplayFragment` branches on `Settings.waiterPassword`, so stored settings are loaded
        // before it runs.
        Settings settings = new Settings(getActivity());
        settings.loadSettings();
        DisplayFragment();
        next_imgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a data refresh is running (`isUpdate`), authentication is refused with a
                // toast rather than starting a session in parallel.
                if (SharedFunctions.isUpdate) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.please_wait_update), Toast.LENGTH_LONG).show();
                } else {
                    openAuthenticationSession();
                }
            }
        });
        // The background refresh only starts on the sign-in screen, and only when neither a data
        // refresh nor a settings refresh is already in progress.
        if (signInLayout.getVisibility() == View.VISIBLE) {
            try {
                if (!SharedFunctions.isUpdate) {
                    if (!SharedFunctions.isUpdateSetting) {
                        // The flag is raised before `RefreshData` runs, so a second trigger or a
                        // Next click sees it at once; if the call throws, the catch drops it so
                        // the screen is not stuck.
                        SharedFunctions.isUpdate = true;
                        SharedFunctions.RefreshData(getActivity());
                    }
                }
            } catch (Exception e) {
                SharedFunctions.isUpdate = false;
            }
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabAction();
            }
        });
        return rootView;
    }

    /**
     * Only acts once a waiter is signed in (non-empty stored password). When the new-table dialog
     * is dismissed, the fragment in `viewLayout` is replaced with a fresh instance, so the grid
     * reloads through `onCreateView` and `getHalls`.
     */
    void fabAction() {
        if (!"".equals(Settings.waiterPassword)) {
            // The manager is captured here because the dismiss callback runs later and needs it to
            // swap in the new fragment.
            @SuppressLint("RestrictedApi") final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            new DialogNewTable(getActivity()).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (fragmentManager != null) {
                        CarsHomeFragment frFrahment = new CarsHomeFragment();
                        fragmentManager
                                .beginTransaction()
                                .replace(R.id.viewLayout, frFrahment)
                                .commit();
                    }
                }
            });


        }

    }

    /**
     * Must run before any other method touches the view fields, because they are all null until it
     * assigns them.
     */
    void InitViews(View rootView) {
        search = (SearchView) rootView.findViewById(R.id.search_view);
        progrBar = rootView.findViewById(R.id.progrBar);
        fragment_frame = (RelativeLayout) rootView.findViewById(R.id.fragment_frame);
        ProgressBarWait = rootView.findViewById(R.id.ProgressBarWait);
        signInLayout = (LinearLayout) rootView.findViewById(R.id.signInLayout);
        ListViewItems = (RecyclerView) rootView.findViewById(R.id.ListViewItems);
        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Gives the `SearchView` this activity's searchable configuration; the listeners below
        // make this fragment receive submit, change and close events.
        search.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        final PinLockView mPinLockView = (PinLockView) rootView.findViewById(R.id.pin_lock_view);
        // A PIN counts as complete at 12 digits, but `onPinChange` already stores shorter PINs
        // into `password`.
        mPinLockView.setPinLength(12);
        mPinLockView.setPinLockListener(mPinLockListener);
        mPinLockView.attachIndicatorDots((IndicatorDots) rootView.findViewById(R.id.indicator_dots));
        next_imgBtn = (FloatingActionButton) rootView.findViewById(R.id.next_imgBtn);
        progressBar = rootView.findViewById(R.id.llProgressBar);
        spinnerCompanies = (Spinner) rootView.findViewById(R.id.spinnerCompanies);
        spinnerBranches = (Spinner) rootView.findViewById(R.id.spinnerBranches);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.mainLayout);
    }

    /**
     * A non-empty stored password means a waiter session is still remembered: the login layout is
     * hidden and halls load via `displayNextFragment(0)`. Otherwise the login path only reloads
     * settings.
     */
    void DisplayFragment() {

        if (!"".equals(Settings.waiterPassword)) {
            displayHome(false);
            displayNextFragment(0);
        } else {
            displayHome(true);
        }
    }

    /**
     * Runs before the first hall load of a session. Whether the unlock response is null, non-null
     * or the call throws, `findTable` runs next. Only a non-null result clears `Settings.isStart`,
     * so later `getHalls` calls go straight to `findTable`.
     */
    void CallUnlockAllResources() {
        try {

            UnlockResourseModel.TableModel(FlavorHelper.GetFragmentActivity()).getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<UnlockListResult>() {
                @Override
                public void onChanged(UnlockListResult result) {
                    if (result != null) {
                        Settings.isStart = false;
                        HelperQuantity.isImportHalls = false;
                        findTable();
                    } else {
                        findTable();
                    }

                }
            });
        }catch (Exception e){
            findTable();
        }
    }

    /**
     * Linear scan comparing the query with each table code using exact, case-sensitive `equals`.
     * The first match opens `TableActivity` with the table's id, code, hall name, hall id and
     * status; no match or an empty list does nothing.
     */
    void selectTabwithQuery(String query) {
        if (ResturantitemsList == null || ResturantitemsList.size() == 0) {
        } else {

            for (int i = 0; i < ResturantitemsList.size(); i++) {
                if (ResturantitemsList.get(i).getTBCode().equals(query)) {
                    Intent myIntent = new Intent(getActivity(), TableActivity.class);
                    myIntent.putExtra("TableId", ResturantitemsList.get(i).getTbID());
                    myIntent.putExtra("TableCode", ResturantitemsList.get(i).getTBCode());
                    myIntent.putExtra("HallName", ResturantitemsList.get(i).hallName);
                    myIntent.putExtra("hallId", ResturantitemsList.get(i).hallId);
                    myIntent.putExtra("status", ResturantitemsList.get(i).getTBStatus());
                    getActivity().startActivity(myIntent);
                    return;
                }
            }

        }
    }

    /**
     * Refuses an empty PIN. Otherwise it stores the PIN and the current company and branch as the
     * waiter's, clears `session_id`, and observes `SessionWaiterModel`. A response that leaves
     * `session_id` empty counts as a rejected password; a filled one saves the waiter settings and
     * loads halls.
     */
    void openAuthenticationSession() {
        if (password.equals("")) {
            String Error = getActivity().getResources().getString(R.string.please_enter_password);
            Toast.makeText(getActivity(), Error, Toast.LENGTH_SHORT).show();
            return;
        }

        try {

            final int compId = Settings.compId;
            final int branncId = Settings.branchId;
            progressBar.setVisibility(View.VISIBLE);
            RetrofitClient.changeTimeOut(false);
            // Cleared first so that an empty `session_id` after the response can only mean the
            // server gave no new session.
            Settings.session_id = "";
            try {
                // Written before the session model is created, and cleared again in every failure
                // branch, so a failed attempt leaves no remembered password.
                Settings.waiterPassword = password;
                Settings.waitercompId = compId;
                Settings.waiterbranchId = branncId;
                final SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());
                viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                    @Override
                    public void onChanged(@Nullable Result result) {
                        // Re-enabled on any response, success or failure.
                        next_imgBtn.setEnabled(true);
                        if (result != null) {
                            // A non-null result with no session id is treated as a bad PIN: the
                            // remembered password is dropped and the model shows its error
                            // message.
                            if (Settings.session_id == "") {
                                // show error validate Password
                                Settings.waiterPassword = "";
                                progressBar.setVisibility(View.GONE);
                                next_imgBtn.setEnabled(true);
                                HelperQuantity.isImportHalls = false;
                                viewModel.HandelErrorMessage(getActivity());
                            } else {
                                Settings.waiterPassword = password;
                                Settings settings = new Settings(getActivity());
                                Settings.waitercompId = compId;
                                Settings.waiterbranchId = branncId;
                                // Persisted only after the server issued a session, so a restart
                                // with a saved password skips the PIN screen.
                                settings.saveWaiterSettings();
                                displayNextFragment(1);
                            }
                        } else {
                            //Error Screen
                            errorAuthWaiter();
                        }
                    }
                });
            } catch (Exception e) {
                //Error Screen
                errorAuthWaiter();
            }
        } catch (Exception e) {

            errorAuthWaiter();
        }
    }

    /**
     * Shared failure path: it forgets the password and session, so the next launch shows the PIN
     * screen again, and re-enables the Next button.
     */
    void errorAuthWaiter() {
        Settings.waiterPassword = "";
        next_imgBtn.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getActivity(), "Error In Authnticate", Toast.LENGTH_SHORT).show();
        Settings.session_id = "";
    }

    /**
     * Saves settings, refreshes the action bar, hides the login and registration panels and shows
     * the hall frame. Both values of `selected` then load privileges, take the child fragment
     * manager and call `getHalls`; only the order of the first two steps differs.
     */
    public void displayNextFragment(int selected) {
        Settings settings = new Settings(getActivity());
        settings.saveSettings();
        ActionBarHelper.refreshActionBarMenu(getActivity());
        displayHome(false);
        HideRegistreation(true);
        fragment_frame.setVisibility(View.VISIBLE);
        if (selected == 1) {
            cfManager = getChildFragmentManager();
            settings.loadPrivillidge();
            getHalls();
        } else {
            InitFragmentNext();
        }
    }

    void InitFragmentNext() {
        Settings settings = new Settings(getActivity());
        settings.loadPrivillidge();
        cfManager = getChildFragmentManager();
        getHalls();
    }

    /**
     * Chooses the entry step for loading halls. With a session id: unlock first when `isStart` is
     * set, else go straight to `findTable`. Without one: `openNewSession`. Keyboard-hiding errors
     * are ignored so they cannot stop the load.
     */
    public void getHalls() {
        try {
            ProgressBarWait.setVisibility(View.VISIBLE);
            try {
                FlavorHelper.hideKeyboardwithoutPopulate(getActivity());
            } catch (Exception e) {

            }

            if (Settings.session_id != "" && Settings.session_id != null) {
                if (Settings.isStart == true) {
                    CallUnlockAllResources();
                } else {
                    findTable();
                }
            } else {
                openNewSession();
            }

        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error in finding Halls", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reopens a session from the stored waiter credentials. On success it continues exactly like
     * `getHalls` (unlock when `isStart`, else `findTable`). A null result switches to cached halls
     * in offline mode. A result without a session id only shows the model's error.
     */
    public void openNewSession() {

        try {
            Settings settings = new Settings(getActivity());
            settings.loadSettings();
            String password = Settings.waiterPassword;
            final int branch = Settings.waiterbranchId;
            final int comp = Settings.waitercompId;
            ProgressBarWait.setVisibility(View.VISIBLE);
            RetrofitClient.changeTimeOut(true);
            Settings.session_id = "";
            final SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(getActivity(), FlavorHelper.GetFragmentActivity());
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                @Override
                public void onChanged(@Nullable Result result) {
                    if (result != null) {

                        // A response that did not set `session_id` leaves the wait indicator up
                        // and goes no further.
                        if (Settings.session_id == "") {
                            // show error validate Password
                            viewModel.HandelErrorMessage(getActivity());
                        } else {
                            //next Step
                            if (Settings.isStart == true) {
                                CallUnlockAllResources();
                            } else {
                                findTable();
                            }
                        }
                    } else {

                        viewModel.HandelErrorMessage(getActivity());
                        ProgressBarWait.setVisibility(View.GONE);
                        // With no server response, the grid falls back to halls saved by an
                        // earlier `refreshHalls_Tables` call.
                        LoadCachedHalls();
                        Settings.session_id = "";
                        HelperQuantity.isImportHalls = false;
                    }
                }
            });

        } catch (Exception e) {
            ProgressBarWait.setVisibility(View.GONE);
            Toast.makeText(getActivity(), "Error in Login Waiter", Toast.LENGTH_LONG).show();
        }

    }



    /**
     * `true` hides the sign-in layout and `false` shows it.
     */
    public void HideRegistreation(boolean status) {
        if (status == true) {
            signInLayout.setVisibility(View.GONE);
        } else {
            signInLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * `false` hides the main company/branch layout; `true` does not show it but only reloads
     * settings through `InitFragment` and `InitLogin`.
     */
    void displayHome(boolean status) {
        if (status) {
            InitFragment();
        } else {
            linearLayout.setVisibility(View.GONE);
        }
    }



    void InitFragment() {
        LocalDataBaseManager databaseManager = new LocalDataBaseManager(getActivity());
        InitLogin();
    }

    public void InitLogin() {

        Settings settings = new Settings(getActivity());
        settings.loadSettings();
    }

    /**
     * Appends the numeric id to the configured branches URL, e.g. id 7 gives `branchesUrl + "7"`.
     */
    String getBranchrUrl(int id) {

        return Settings.branchesUrl + String.valueOf(id);
    }


    /**
     * Clears any session and the import flag, then observes the company list. On success it
     * switches the API base URL to `Settings.server_name` and fills the company spinner; on
     * failure it shows the model's error and a connection-required dialog.
     */
    private void loadCompanies(String url) {
        HelperQuantity.isImportHalls = false;
        Settings.session_id = "";
        progressBar.setVisibility(View.VISIBLE);
        RetrofitClient.changeTimeOut(true);
        final CompanyModel viewModel = CompanyModel.TableModel(FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<CompaniyResult>() {
            @Override
            public void onChanged(@Nullable CompaniyResult volumesList) {
                if (volumesList != null) {
                    RetrofitClient.changeApiBaseUrl(Settings.server_name);
                    // Companies are taken from the first element of the result list only.
                    companiesList = volumesList.getResult().get(0).getCompanies();
                    loadCompaniesSpinner(url);
                    progressBar.setVisibility(View.GONE);
                } else {
                    viewModel.HandelErrorMessage(getActivity());
                    progressBar.setVisibility(View.GONE);
                    SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Oops...")
                            .setContentText(getActivity().getResources().getString(R.string.msg_connection_required));

                    sweetAlertDialog.show();
                    Settings.session_id = "";
                    HelperQuantity.isImportHalls = false;
                }
            }


        });

    }

    /**
     * Builds the company list with a prompt at position 0, so spinner position p maps to
     * `companiesList` index p-1; e.g. position 3 is `companiesList.get(2)`. Branches load lazily
     * per company and are cached on it, then the saved company is preselected.
     */
    void loadCompaniesSpinner(String url) {

        final List<String> items = new ArrayList<String>();

        items.add(getActivity().getResources().getString(R.string.select_company));
        for (Company comp : companiesList) {
            items.add(comp.getCompanyname());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.company_selected_row, items) {
            @Override
            public View getDropDownView(int position,
                                        View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView,
                        parent);
                TextView mTextView = (TextView) mView;
                // The prompt row is greyed and `isEnabled` below makes it unselectable in the
                // drop-down.
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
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
        dataAdapter.setDropDownViewResource(R.layout.company_row);
        spinnerCompanies
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               final int position, long id) {
                        String item = (String) parent.getItemAtPosition(position);

                        // Choosing a real company clears the session id, so authentication starts
                        // a fresh session for the new company.
                        if (position > 0) {
                            Settings.session_id = "";
                            index = position;
                            company = companiesList.get(position - 1).getCompanyname();
                            // The first selection fetches branches from the server and stores them
                            // on the `Company` object; later selections of the same company reuse
                            // them without a request.
                            if (companiesList.get(position - 1).getBranches() == null) {

                                final BranchModel viewModel = BranchModel.TableModel(companiesList.get(position - 1).getCompanyid(), FlavorHelper.GetFragmentActivity());
                                viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<BranchesResult>() {
                                    @Override
                                    public void onChanged(@Nullable BranchesResult volumesList) {
                                        if (volumesList != null) {
                                            companiesList.get(position - 1).setCompanyBranches(volumesList.getResult().get(0).getBranches());
                                            List<Branches> branchesList = companiesList.get(position - 1).getBranches();
                                            initializeBranches(branchesList);
                                        } else {
                                            viewModel.HandelErrorMessage(getActivity());
                                            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                                    .setTitleText("Oops...")
                                                    .setContentText(getActivity().getResources().getString(R.string.msg_connection_required));
                                            sweetAlertDialog.show();
                                            Settings.session_id = "";

                                        }
                                    }


                                });

                            } else {
                                List<Branches> branchesList = companiesList.get(position - 1).getBranches();
                                initializeBranches(branchesList);
                            }
                        } else {
                            index = -1;

                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Applying the adapter to our spinner
        spinnerCompanies.setAdapter(dataAdapter);
        // Runs after the adapter is set, because `setSelection` needs the rows to exist.
        InitializeDefaults();

    }

    /**
     * With exactly one branch, the spinner is hidden and that branch is chosen directly:
     * `indexBranch` is set to 1 to match the 1-based spinner convention, and no adapter is built.
     * Otherwise the spinner is shown with a prompt row and a selection is made below.
     */
    void initializeBranches(final List<Branches> branchesList) {
        final List<String> items = new ArrayList<String>();
        items.add(getActivity().getResources().getString(R.string.select_branch));
        for (Branches comp : branchesList) {
            items.add(comp.getBranchname());
        }
        if (branchesList.size() == 1) {
            isonlyBranch = true;
            setVisibalityBranches(false);
            indexBranch = 1;
            branch = branchesList.get(0).getBranchname();
            return;
        } else {
            isonlyBranch = false;
        }
        setVisibalityBranches(true);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.company_selected_row, items) {
            @Override
            public View getDropDownView(int position,
                                        View convertView, ViewGroup parent) {
                View mView = super.getDropDownView(position, convertView,
                        parent);
                TextView mTextView = (TextView) mView;
                if (position == 0) {
                    mTextView.setTextColor(Color.GRAY);
                } else {
                    mTextView.setTextColor(Color.BLACK);
                }
                return mView;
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

        dataAdapter.setDropDownViewResource(R.layout.branch_row);
        spinnerBranches
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View v,
                                               int position, long id) {
                        String item = (String) parent.getItemAtPosition(position);
                        // Position p maps to `branchesList` index p-1; the prompt row resets
                        // `indexBranch` to -1.
                        if (position > 0) {
                            indexBranch = position;
                            branch = branchesList.get(position - 1).getBranchname();

                        } else {
                            indexBranch = -1;

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        // Applying the adapter to our spinner
        spinnerBranches.setAdapter(dataAdapter);
        // On the first load after a saved company is restored, it looks for the saved branch id.
        // On a match it selects i+1 and returns with `isFirst` still true; e.g. the saved branch
        // at index 2 becomes selection 3. Without a match it clears `isFirst` and falls through to
        // the default.
        if (isFirst == true) {
            int branchId = Settings.branchId;
            for (int i = 0; i < branchesList.size(); i++) {
                if (branchesList.get(i).getBranch_id() == branchId) {
                    spinnerBranches.setSelection(i + 1);
                    return;
                }
            }
            isFirst = false;
        }
        // Default choice is the first real branch, skipping the prompt.
        spinnerBranches.setSelection(1);
    }

    void setVisibalityBranches(Boolean flag) {
        if (flag) {
            spinnerBranches.setVisibility(View.VISIBLE);
        } else {
            spinnerBranches.setVisibility(View.GONE);
        }
    }

    /**
     * A stored company id of 0 means none was saved and nothing is preselected. Otherwise the
     * matching company is selected at i+1, e.g. ids [4, 9] with stored 9 gives selection 2, and
     * `isFirst` is set so the branch step also restores the saved branch.
     */
    void InitializeDefaults() {
        spinnerCompanies.requestFocus();
        int compId = Settings.compId;
        int branchId = Settings.branchId;
        if (compId != 0) {

            for (int i = 0; i < companiesList.size(); i++) {
                if (companiesList.get(i).getCompanyid() == compId) {

                    spinnerCompanies.setSelection(i + 1);
                    isFirst = true;
                    return;
                }
            }
        }
    }

    void InitiData() {

        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When no `CompanyName` key exists, `getString` returns the default literal and the menu title
     * string is used instead.
     */
    String LoadCompSettings() {

        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String restoredText = prefs.getString("CompanyName", "");
        if (restoredText != "") {
            return restoredText;
        } else {

            return getActivity().getResources().getString(R.string.menu);
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);




    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * With a session, it observes `HallsTablesModel`. A non-empty result marks the app online,
     * stamps each table with its hall id, flattens the tables, stores the halls locally and starts
     * the totals chain. A null or empty result falls back to cached halls. Without a session it
     * opens one, and that path calls back into `findTable`.
     */
    public List<HallResponse> findTable() {
        try {
            if (Settings.session_id != "" && Settings.session_id != null) {
                // Both flags mark a hall import in progress and are cleared at the top of the
                // observer, whatever the response turns out to be.
                HelperQuantity.isImportHalls = true;
                Settings.isSendRefresh = true;
                progrBar.setVisibility(View.VISIBLE);
                String id = Settings.session_id;
                HallsTablesModel volumesModel = HallsTablesModel.TableModel(FlavorHelper.GetFragmentActivity());
                volumesModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<HallResult>() {
                    @Override
                    public void onChanged(HallResult volumesList) {
                        Settings.isSendRefresh = false;
                        HelperQuantity.isImportHalls = false;
                        // Null and empty results share the offline fallback below.
                        if (volumesList != null && volumesList.getResult().size() != 0) {
                            tableList = volumesList.getResult();
                            if (tableList != null) {
                                Settings.isOffline = false;
                                ActionBarHelper.refreshActionBarMenu(getActivity());
                                LocalDataBaseManager databaseManager = new LocalDataBaseManager(getActivity());
                                if (tableList.size() != 0) {
                                    hallsList = tableList.get(0).getHalls();
                                    // Copies each hall's id into its tables so
                                    // `selectTabwithQuery` can pass `hallId` to `TableActivity`;
                                    // e.g. hall 5 with three tables gives all three `hallId` 5.
                                    for (int i = 0; i < hallsList.size(); i++) {
                                        for (int j = 0; j < hallsList.get(i).getTables().size(); j++) {
                                            hallsList.get(i).getTables().get(j).hallId = hallsList.get(i).getId();
                                        }

                                    }
                                    // Flattens in hall order, e.g. halls A(2 tables) and B(1
                                    // table) become [A1, A2, B1], which is the order the grid and
                                    // the totals chain use.
                                    List<ResturantTables> reslist = new ArrayList<>();
                                    for (int i = 0; i < hallsList.size(); i++) {
                                        for (int j = 0; j < hallsList.get(i).getTables().size(); j++) {
                                            reslist.add(hallsList.get(i).getTables().get(j));

                                        }

                                    }


                                    // The cache is refreshed before the list is built, so a later
                                    // offline fallback shows this response.
                                    databaseManager.refreshHalls_Tables(hallsList);
                                    String username = "";
                                    InitListView(reslist, username, databaseManager);
                                    if (tabid != 0) {
                                        selectTabIndex(tabid);
                                    } else {
                                        // A session with no halls signs the waiter out: the
                                        // password is cleared and saved, cached tables and halls
                                        // are deleted, the server session is closed, and the
                                        // sign-in panel returns.
                                        if (hallsList.size() == 0) {
                                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_tables), Toast.LENGTH_LONG).show();
                                            Settings.waiterPassword = "";
                                            Settings settings = new Settings(getActivity());
                                            settings.saveSettings();
                                            databaseManager.deleteTables();
                                            databaseManager.deleteHalls();
                                            if (Settings.session_id != "") {
                                                closeSession();
                                            }
                                            displayHome(true);
                                            HideRegistreation(false);
                                            fragment_frame.setVisibility(View.GONE);

                                        } else {
                                            // The saved hall index is consumed once and reset to
                                            // 0, so later loads start at hall 0. It runs 100 ms
                                            // later on the main looper, and any exception inside
                                            // is swallowed.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        int idx = 0;
                                                        if (HelperQuantity.hallIndexSaved != 0) {
                                                            idx = HelperQuantity.hallIndexSaved;
                                                            HelperQuantity.hallIndexSaved = 0;
                                                        }
                                                        selectTabIndex(idx);
                                                    } catch (Exception ex) {

                                                    }
                                                }
                                            }, 100);

                                        }
                                    }
                                    Typeface fontface;
                                    if (App.language.equals("ar_LB")) {
                                        fontface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/arabic_font.ttf");
                                    } else {
                                        fontface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/english.otf");
                                    }
                                } else if (tableList.size() == 0 || tableList == null) {
                                    Toast.makeText(getActivity(), "No tables", Toast.LENGTH_SHORT).show();

                                }
                            } else {
                                // A null list re-arms `isStart`, so the next session goes through
                                // the unlock step again, and the cached halls are shown.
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

                // No session yet: `openNewSession` opens one and then reaches `findTable` again
                // with the new id.
                progrBar.setVisibility(View.VISIBLE);

                HelperQuantity.isImportHalls = true;
                openNewSession();
            }
        } catch (Exception ex) {
            Toast.makeText(getActivity(), "Error In Loading Tables", Toast.LENGTH_SHORT).show();
        }
        return tableList;
    }

    /**
     * Resets the totals cursor to the first table. An empty list is stored, and the progress bar
     * is hidden without creating a new adapter.
     */
    void InitListView(final List<ResturantTables> itemsList, String username, final LocalDataBaseManager databaseManager) {
        indextable = 0;
        // nothing to load totals for when there are no tables
        if (itemsList.isEmpty()) {
            ResturantitemsList = itemsList;
            progrBar.setVisibility(View.GONE);
            return;
        }
        CallFindTotals(itemsList, databaseManager, username);
    }

    /**
     * Requests the last-order details of the table at `indextable` and stores them, or null on
     * failure, in `totalDetails`; the observer then calls `incrementCounter`. Requests therefore
     * run strictly one after another, and the table at the starting cursor is always fetched
     * whatever its status.
     */
    public void CallFindTotals(final List<ResturantTables> itemsList, final LocalDataBaseManager databaseManager, final String username) {
        ResturantitemsList = itemsList;

        final TableLastOrderModel viewModel = TableLastOrderModel.TableModel(itemsList.get(indextable).getTbID(), getActivity(), FlavorHelper.GetFragmentActivity());
        viewModel.getVolumesResponseLiveData()
                .observe(FlavorHelper.GetFragmentActivity(), new Observer<DetailsResult>() {
                    @Override

                    public void onChanged(@Nullable final DetailsResult volumesList) {
                        if (volumesList != null) {
                            itemsList.get(indextable).totalDetails = volumesList;
                            incrementCounter(itemsList, databaseManager, username);

                        } else {
                            itemsList.get(indextable).totalDetails = null;
                            incrementCounter(itemsList, databaseManager, username);
                        }
                    }

                });
    }

    /**
     * Advances the cursor. Tables whose status is not 1 are skipped without a request; status 1
     * triggers `CallFindTotals`. Past the end, the grid is built. For example, statuses [1, 0, 0,
     * 1] fetch index 0, skip 1 and 2, fetch 3, then build the grid at index 4. Each skipped table
     * adds one level of recursion.
     */
    void incrementCounter(final List<ResturantTables> itemsList, final LocalDataBaseManager databaseManager, final String username) {
        indextable = indextable + 1;
        if (indextable >= itemsList.size()) {

            progrBar.setVisibility(View.GONE);
            HelperListener listener = new HelperListener();
            listener.InitListener(itemsList, 0, 0, getActivity(), databaseManager);
            // The cast needs `itemsList` to really be an `ArrayList`; both shown callers build one
            // with `new ArrayList`.
            DriveTableRecycleAdapter customAdapter = new DriveTableRecycleAdapter((ArrayList<ResturantTables>) itemsList, listener, getActivity(), username);

            // Column count comes from `HelperListener` for the current screen, so the grid width
            // adapts to the device.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), HelperListener.calculateNoOfColumns(getActivity()));
            ListViewItems.setLayoutManager(gridLayoutManager);
            MyItemTouchHelper callback = new MyItemTouchHelper(customAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            // The adapter receives the touch helper so it can start drags itself, and the helper
            // is attached to the same `RecyclerView` the adapter is set on.
            customAdapter.setTouchHelper(touchHelper);
            touchHelper.attachToRecyclerView(ListViewItems);

            ListViewItems.setAdapter(customAdapter);
        } else if (itemsList.get(indextable).getTBStatus() != 1 && indextable < itemsList.size()) {
            incrementCounter(itemsList, databaseManager, username);
        } else if (indextable < itemsList.size()) {
            CallFindTotals(itemsList, databaseManager, username);
        }
    }

    /**
     * Offline path: it clears the session, marks the app offline for the action bar, and rebuilds
     * the table list from halls saved in the local database, stamping hall ids while flattening.
     * With no cached halls, the grid is left as it was.
     */
    public void LoadCachedHalls() {
        Settings.session_id = "";
        Settings.isOffline = true;
        ActionBarHelper.refreshActionBarMenu(getActivity());
        LocalDataBaseManager dm = new LocalDataBaseManager(getActivity());
        progrBar.setVisibility(View.GONE);
        hallsList = dm.selectSavedHalls();
        if (hallsList.size() != 0) {
            List<ResturantTables> reslist = new ArrayList<>();
            for (int i = 0; i < hallsList.size(); i++) {
                for (int j = 0; j < hallsList.get(i).getTables().size(); j++) {
                    hallsList.get(i).getTables().get(j).hallId = hallsList.get(i).getId();
                    reslist.add(hallsList.get(i).getTables().get(j));
                }
            }
            InitListView(reslist, "", dm);
        }
    }

    /**
     * Asynchronous: `session_id` is cleared only when the request succeeds or fails, so code
     * running right after this call still sees the old id.
     */
    void closeSession() {

        RetrofitClient.changeTimeOut(false);
        RequestsInterface requestInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call response = requestInterface.closeConnection(Settings.closeSessionUrl);
        response.enqueue(new Callback<CloseSessionClass>() {

            @Override
            public void onResponse(retrofit2.Call<CloseSessionClass> call, Response<CloseSessionClass> response) {

                Settings.session_id = "";
            }


            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
            }

        });
    }


    private void selectTabIndex(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 0);


    }

    /**
     * Keeps the attaching activity in `myContext` before delegating to the superclass.
     */
    @Override
    public void onAttach(Activity activity) {
        this.myContext = (Activity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * 203 shows an invalid-password dialog, 0 a branch-not-found dialog, and 200 opens the licence
     * registration dialog; any other code shows nothing. Every code hides progress, re-enables
     * Next, clears the session and drops the import flag.
     */
    public void errorAuthentication(int type) {
        if (type == 203) {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.invalid_password));

            sweetAlertDialog.show();
        } else if (type == 0) {
            SweetAlertDialog sweetAlertDialog;
            sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.not_found_branch));
            sweetAlertDialog.show();
        } else if (type == 200) {
            openRegistrationDialog();
        }
        progressBar.setVisibility(View.GONE);
        next_imgBtn.setEnabled(true);
        Settings.session_id = "";
        HelperQuantity.isImportHalls = false;
    }

    /**
     * Opens the licence dialog with two empty strings as its arguments.
     */
    public void openRegistrationDialog() {
        CheckRegisteration check = new CheckRegisteration(getActivity());
        check.openDialogLicence("", "");
    }

    /**
     * Takes a 0-based index into `companiesList`, not a spinner position; -1 or an index past the
     * end returns -1, e.g. 0 gives the first company's id.
     */
    int getSelectedId(int ind) {
        if (ind == -1 || ind >= companiesList.size()) {
            return -1;
        } else {
            return companiesList.get(ind).getCompanyid();
        }
    }

    /**
     * `compid` is used as a position in `companiesList` and `bind` as a position in that company's
     * branches; they are not compared with ids. -1 for `bind` returns -1.
     */
    int getSelectedBranchId(int bind, int compid) {
        if (bind == -1) {
            return -1;
        } else {
            return companiesList.get(compid).getBranches().get(bind).getBranch_id();
        }

    }

    /**
     * Joins the parts with slashes after `url`, e.g. "base/", 3, 7, "1234", "s" gives
     * "base/3/7/1234/s".
     */
    private String urlAuthentication(String url, int comp, int branch, String waiterPassword, String session) {
        return url + String.valueOf(comp) + "/" +
                String.valueOf(branch) + "/" + waiterPassword + "/" + session;
    }


    /**
     * Looks up a table by exact code, then returns false so the `SearchView` still performs its
     * default action.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        selectTabwithQuery(query);
        return false;
    }

    /**
     * Typing does not filter anything; only submit searches.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }

    /**
     * Returning false keeps the `SearchView` default close behaviour of clearing and dismissing
     * the field.
     */
    @Override
    public boolean onClose() {

        return false;
    }
}

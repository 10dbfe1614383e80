/*
 * Runs the order-taking screen for one restaurant table. onCreate reads the hall, table and order
 * ids from the launching intent and creates a local order row when none is passed. It then shows
 * item categories from the local database in a grid with a search box. Picked items collect in
 * orderDetailsList; saveDetails writes them to local tables, and submitOrder posts the stored
 * details to the server, unlocks the table and returns to MainActivity. Calls that need a server
 * session first check Settings.session_id and log in when it is absent, while print and close go
 * through lifecycle-observed view models. Much state is static and shared across screens: the
 * tableActivity instance, Settings fields, HelperQuantity and the SavedItems cache.
 */
package com.lormedor.phenixsmartwaiter;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.lormedor.phenixsmartwaiter.Adapters.CachedItems;
import com.lormedor.phenixsmartwaiter.Adapters.CategoriesTabsAdapter;
import com.lormedor.phenixsmartwaiter.Adapters.FoodRecycleAdapter;
import com.lormedor.phenixsmartwaiter.Adapters.SavedItems;
import com.lormedor.phenixsmartwaiter.Adapters.SavedOrders;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogCustomerNumber;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogSelectPayment;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogTransferTable;
import com.lormedor.phenixsmartwaiter.Helpers.ActionBarHelper;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.BillBody;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Model.ComanyOptions;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Halls;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.LormedorObserver.DeleteTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.LastTableOrderModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.MaterialQuantiyModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PrintTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.SessionWaiterModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.WaiterHalls;
import com.lormedor.phenixsmartwaiter.LormedorObserver.closeTablePaymentModel;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.BillResult;
import com.lormedor.phenixsmartwaiter.Retrofit.BusyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResultnew;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.CustomerCountResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsBusy;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;
import com.lormedor.phenixsmartwaiter.Retrofit.LimitedMaterialResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the listener for its own SearchView, so query submit and query change events arrive
 * here and filter items drawn from the cached categories.
 */
public class TableActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    /**
     * Static handle to the current instance, set in onCreate and again in onResume; the view
     * models and their live-data observers below use it as both context and lifecycle owner.
     */
    public static TableActivity tableActivity;

    //Declare class fields
    Order order;
    /**
     * Holds only the picks made since the last saveDetails call; saveDetails writes them out and
     * then replaces this list with a new empty one.
     */
    List<OrderDetails> orderDetailsList;//Initialize order details list collections
    Button add_to_cart_button, btn_save_count;
    EditText editTextUserName;
    /**
     * Filled from the local database right before submission, so the request body covers every
     * stored detail of the order, not just the picks made on this visit.
     */
    List<OrderDetails> orderDetailsListCached;//Initialize order details list collections for unsaved data
    TabLayout mTabLayout;
    /**
     * Created once in onCreate and used for orders, order details, categories, items, company
     * options and payment ways.
     */
    LocalDataBaseManager localDataBaseManager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Category id last chosen in the category grid; selectItemsByClass reloads the grid for this
     * id.
     */
    int classId = 0;
    LinearLayout picker;

    /**
     * Sends the picker's customer count to the server and shows the circular progress bar until
     * the callback hides it on every path.
     */
    public void submitCustomerCount(int count) {
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.VISIBLE);
        // The table id and count become trailing path segments: for table 12 and count 4 the
        // request goes to Settings.addCustomerTable followed by "12/4".
        retrofit2.Call<CustomerCountResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).addCustomerCount(Settings.addCustomerTable + tableId + "/" + count);
        call.enqueue(new Callback<CustomerCountResult>() {
            @Override
            public void onResponse(Call<CustomerCountResult> call, Response<CustomerCountResult> response) {
                // A missing body or an empty result list counts as failure. Otherwise only a true
                // first element shows the success toast, and a false one just hides the progress
                // bar.
                if (response.body() == null || response.body().getResult().size() == 0) {
                    Toast.makeText(TableActivity.this, getResources().getString(R.string.customer_added_failed), Toast.LENGTH_SHORT).show();
                    progressBar_cyclic.setVisibility(View.GONE);
                } else {
                    progressBar_cyclic.setVisibility(View.GONE);

                    if (response.body().getResult().get(0)) {
                        Toast.makeText(TableActivity.this, getResources().getString(R.string.customer_added_successfully), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Reached on network errors or an unreadable reply; only a toast is shown and nothing
            // is retried.
            @Override
            public void onFailure(Call<CustomerCountResult> call, Throwable t) {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                progressBar_cyclic.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Local id of the order row: taken from the "orderId" extra, or the id returned by addOrder
     * when that extra is 0. It is held as a long but cast to int for every database call.
     */
    long order_id = 0;
    int hallId = 0;
    /**
     * Server table id from the "TableId" extra; used to build the unlock, bill-detail and
     * customer-count URLs and to find the table's status in findTable.
     */
    int tableId = 0;
    String hall = "", tbCode = "";
    /**
     * Cart badge count. onCreate rebuilds it from stored quantities when the intent passes 0, and
     * the badge methods below overwrite it.
     */
    int CartItems = 0;//Initialize CartItem quantity
    /**
     * isSaved marks that the waiter chose to keep the order, isDeleted keeps deleteOrder from
     * running twice in one exit, isSubmittedProcessing blocks a second submit while one is in
     * flight, and issubmit tells unLock to dismiss the submit dialog.
     */
    boolean isSaved = false, isDeleted = false, isSubmittedProcessing = false, issubmit = false;

    /**
     * Called from onResume. With a session it queries the table's last orders at once; otherwise
     * it logs in first, and the query runs only after a successful login.
     */
    public void displayLastDetails() {
        if (Settings.session_id != "" && Settings.session_id != null)
            findLastOrders();
        else
            openNewSessionGetLast();
    }

    /**
     * Logs in with the waiter's stored password, branch, company and this device's id. The longer
     * timeout is switched on for the login request and back off only after success.
     */
    public void openNewSessionGetLast() {
        Settings settings = new Settings(TableActivity.this);
        settings.loadSettings();

        String password = settings.waiterPassword;
        int branch = settings.waiterbranchId;
        int comp = settings.waitercompId;

        RetrofitClient.changeTimeOut(true);

        // Clearing the session before the request means a failed or rejected login leaves no old
        // id behind.
        Settings.session_id = "";
        CheckRegisteration checkRegisteration = new CheckRegisteration(TableActivity.this);
        String DeviceId = checkRegisteration.getDeviceId();
        retrofit2.Call<Result> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getConnection(urlAuthe(Settings.AuthenticationUrl, comp, branch, password, DeviceId));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null) {
                    String session_Id = response.body().getResult().get(0).getSession();
                    // The first result is cast to ConnectionResponse to read its status string.
                    // The comparisons are case-sensitive, so any status other than "success" or
                    // "Error" does nothing.
                    String header_result = ((ConnectionResponse) response.body().getResult().get(0)).getResult();
                    if (header_result.equals("success")) {
                        Settings.session_id = session_Id;
                        RetrofitClient.changeTimeOut(false);
                        // The stored session becomes "dssession=" followed by the returned id, so
                        // later requests get the prefixed form, not the bare id.
                        Settings.session_id = "dssession=" + Settings.session_id;
                        findLastOrders();
                    } else if (header_result.equals("Error")) {
                        // The error code decides which alert errorAuthenticationFindLast shows,
                        // and the session is cleared afterwards.
                        int ErrorCode = response.body().getResult().get(0).getErrorcode();
                        errorAuthenticationFindLast(ErrorCode);
                    }
                }
            }

            // A network failure clears the session, so the next displayLastDetails call logs in
            // again.
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                Settings.session_id = "";
            }
        });
    }

    /**
     * Joins the base URL, company, branch, password and device id with slashes. For example,
     * company 3 and branch 7 give the base, then "3/7/", then the password, a slash and the device
     * id. No encoding is applied.
     */
    private String urlAuthe(String AuthenticationUrl, int comp, int branch, String password, String deviceId) {
        return AuthenticationUrl + String.valueOf(comp) + "/" + String.valueOf(branch) + "/" + password + "/" + deviceId;
    }

    /**
     * Fetches the table's last bill details from Settings.GetrestaurantBillDetail plus the table
     * id.
     */
    public void findLastOrders() {
        retrofit2.Call<DetailsResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getLastOrdersByTableId(Settings.GetrestaurantBillDetail + String.valueOf(tableId));
        call.enqueue(new Callback<DetailsResult>() {
            @Override
            public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {
                if (response.body() != null && response.body().getResult().size() != 0) {
                    response.body().getResult().get(0);
                }
            }

            // Any failure, including a reply the converter cannot read as DetailsResult, makes
            // findLastBusyOrders fetch the same URL and read it as a busy-table reply.
            @Override
            public void onFailure(Call<DetailsResult> call, Throwable t) {
                findLastBusyOrders();
            }
        });
    }

    /**
     * Interprets the bill-detail reply as a busy-table result. When the first result's status is
     * "error", the table counts as taken by someone else: a toast shows table_busy with the
     * returned value, MainActivity starts and this screen finishes.
     */
    public void findLastBusyOrders() {
        retrofit2.Call<DetailsBusy> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getLastOrdersBusyByTableId(Settings.GetrestaurantBillDetail + String.valueOf(tableId));
        call.enqueue(new Callback<DetailsBusy>() {
            @Override
            public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {
                // An empty reply, or a first result with any other status, shows server_not_found
                // and leaves the screen open.
                if (response.body() == null || response.body().getResult() == null || response.body().getResult().size() == 0) {
                    Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                } else {
                    BusyResult error = response.body().getResult().get(0);
                    if (error.getResult() != null && error.getResult().equals("error")) {
                        Toast.makeText(TableActivity.this, getResources().getString(R.string.table_busy) + "  " + error.getValue(), Toast.LENGTH_LONG).show();
                        Intent i = new Intent(TableActivity.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DetailsBusy> call, Throwable t) {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Turns login error codes into feedback: 203 shows the invalid_password alert, 0 shows
     * not_found_branch and 200 opens the licence dialog. Other codes show nothing.
     */
    public void errorAuthenticationFindLast(int errorCode) {
        if (errorCode == 203) {
            new SweetAlertDialog(TableActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.invalid_password)).show();
        } else if (errorCode == 0) {
            new SweetAlertDialog(TableActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.not_found_branch)).show();
        } else if (errorCode == 200) {
            CheckRegisteration cr = new CheckRegisteration(TableActivity.this);
            cr.openDialogLicence("", "");
        }
        // Runs for every code, so the next call that needs a session starts a new login.
        Settings.session_id = "";
    }

    //Declare Tabs components
    List<Classes> classesList;
    /**
     * Items shown in the grid. A category pick, a cache hit in IsExists or a search result
     * replaces this list before InitListView draws it.
     */
    List<Items> itemsList;

    RecyclerView GridViewItems;
    CategoriesTabsAdapter adapter;
    GridView categories_listview;
    /**
     * Sets up the screen in this order: company options, number picker and save-count button,
     * intent extras, a new or existing order, categories and search, the save and cancel buttons,
     * and finally the cart badge.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        // Copies the shared hall index into hallIndexSaved when the screen opens.
        HelperQuantity.hallIndexSaved = HelperQuantity.hallIndex;
        btn_save_count = findViewById(R.id.btn_save_count);
        picker = findViewById(R.id.picker);
        //Initialize local database manager to access db functions
        localDataBaseManager = new LocalDataBaseManager(TableActivity.this);

        //Ask number of customers
        boolean isAsk = Boolean.parseBoolean(localDataBaseManager.selectOptionByNumId(Settings.Ask_cust_Num).getOption_value());
        // The lock option sets Settings.isTBLock: a null value or "0" gives 0, and any other text
        // gives 1. When the option row is missing, isTBLock keeps its earlier value.
        ComanyOptions vlock = localDataBaseManager.selectOptionByNumId(Settings.Ask_Lock_Num);
        if (vlock != null) {
            if (vlock.getOption_value() == null) {
                Settings.isTBLock = 0;
            } else if (vlock.getOption_value().equals("0")) {
                Settings.isTBLock = 0;
            } else {
                Settings.isTBLock = 1;
            }
        }
        NumberPicker numberPicker = (NumberPicker) findViewById(R.id.horizontal_number_picker);
        NumberFormat nf = NumberFormat.getInstance(new Locale("en", "US"));
        nf.format(1L);
        nf.format(1L);
        nf.format(100L);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });

        // Sends whatever value the picker shows when the button is tapped; the change listener
        // above does nothing.
        btn_save_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCustomerCount(numberPicker.getValue());
            }
        });


        //Save instance of context into static variable
        tableActivity = this;
        //Get table details from main activity
        Intent myIntent = getIntent(); // gets the previously created intent
        // Missing int extras default to 0. A missing status defaults to -1, which makes close,
        // print and transfer ask the server for the table's status first.
        hall = myIntent.getStringExtra("HallName");
        tbCode = myIntent.getStringExtra("TableCode");
        hallId = myIntent.getIntExtra("hallId", 0);
        tableId = myIntent.getIntExtra("TableId", 0);
        order_id = myIntent.getIntExtra("orderId", 0);
        CartItems = myIntent.getIntExtra("cartCount", 0);
        TBStatus = myIntent.getIntExtra("status", -1);
        // Title shows the hall name and table code, for example hall "Main" and code "7" give
        // "Main ( 7 )".
        setTitle(hall + " ( " + tbCode + " )");



        //Global initializations
        HelperQuantity.addedQuantity = 0;//Initialize added quantity which passed between activities
        //Check on order id passed
        if (order_id == 0) {

            //Instantiate new order
            order = new Order();
            //Set order details
            order.setHall_id(hallId);
            order.setTable_id(tableId);
            order.setTable_code(tbCode);
            order.setOrder_notes("");
            // Order timestamp comes from getDateTime in local time, and a closed flag of 0 marks
            // the order as open.
            order.setOrder_date(getDateTime());
            order.setIsOrderClosed(0);
            //Save order in db
            order_id = localDataBaseManager.addOrder(order);
            //Set actual order id in the instant order
            order.setOrder_id((int) order_id);
            //Instantiate order details list
            orderDetailsList = new ArrayList<OrderDetails>();
            //Attach order details list to the order
            order.setOrderDetailsList(orderDetailsList);
            //Add order to cached order list
            SavedOrders.orderList.add(order);

        } else {
            // An existing order's earlier details stay in the database; this list only collects
            // new picks, so it starts empty and the badge takes the count passed in.
            if (orderDetailsList == null) {
                orderDetailsList = new ArrayList<OrderDetails>();
            }
            // setCount adds to the badge's current value and only touches the badge once the
            // options menu exists; the tab layout update at its end always runs.
            setCount(TableActivity.this, String.valueOf(CartItems));
        }
        progressBar = (View) findViewById(R.id.llProgressBar);
        //Initialize classes Grid view
        GridViewItems = (RecyclerView) findViewById(R.id.GridViewItems);
        categories_listview = (GridView) findViewById(R.id.categories_listview);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        // search view
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = (SearchView) findViewById(R.id.search_view);
        // Registers this activity's searchable info and listeners, and shows the field expanded
        // rather than as an icon.
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);

        // Loads the categories and the first category's items, and builds the category grid.
        InializeTables();

        //Initialize submit button definitions
        add_to_cart_button = (Button) findViewById(R.id.add_to_cart_button);//Save order
        // Save button. It stays disabled until a submit callback re-enables it, so repeated taps
        // do not send twice. Without a session, openNewSession logs in and then submits.
        add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassingValues.isSaved = true;
                add_to_cart_button.setEnabled(false);
                isSaved = true;
                if (Settings.session_id != "" && Settings.session_id != null) {
                    submitOrder(String.valueOf(tableId));
                } else {
                    openNewSession();
                }

            }
        });
        Button cancelButton = (Button) findViewById(R.id.cancel_button);//cancel order
        // Cancel goes through the same keep-or-delete prompt as the back key.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSaved = false;
                displayDialog();
            }
        });

        // When the intent passes no cart count, the count is rebuilt by summing stored detail
        // quantities, each parsed as a float and rounded; for example "1.5" and "2" add 2 + 2 = 4.
        if (CartItems == 0) {
            List<OrderDetails> orderDetailsTable = localDataBaseManager.selectOrderDetailsByOrderId((int) order_id);
            if (orderDetailsTable != null) {
                for (int j = 0; j < orderDetailsTable.size(); j++) {
                    CartItems = CartItems + Math.round(Float.parseFloat((orderDetailsTable.get(j)).getOrder_details_Quantity()));
                }
            }
        }

        //Set cart count
        setCount(TableActivity.this, String.valueOf(CartItems));
        // Makes this table id visible to other code through the shared Settings class.
        Settings.table_id = tableId;
    }

    /**
     * Sets the static isBack flag, then saves and opens the cart through displayDialogCart.
     */
    public void openCartActivity() {
        isBack = true;

        displayDialogCart();
    }

    /**
     * Saves pending picks first, because CartActivity receives only the order id and table extras
     * and reads the details from the database.
     */
    public void displayDialogCart() {
        saveDetails();
        PassingValues.isSaved = true;
        isSaved = true;
        Intent myIntent = new Intent(TableActivity.this, CartActivity.class);
        myIntent.putExtra("orderId", (int) order_id);
        myIntent.putExtra("HallName", hall);
        myIntent.putExtra("TableCode", tbCode);
        myIntent.putExtra("hallId", hallId);
        myIntent.putExtra("TableId", tableId);
        myIntent.putExtra("cartCount", CartItems);
        startActivity(myIntent);
    }


    /**
     * Starts MainActivity and finishes this screen. It is the common exit after unlocking,
     * printing, closing the table and failed logins or submits.
     */
    public void returnToTableActivity() {
        isBack = true;

        //Terminate activity and return to main activity
        PassingValues.isSaved = true;
        isSaved = true;
        Intent myIntent = new Intent(TableActivity.this, MainActivity.class);
        startActivity(myIntent);
        finish();
    }

    //Get date - time
    private String getDateTime() {
        // Pattern "yyyy-MM-dd HH:mm:ss" uses a 24-hour clock; the device locale only affects the
        // digit and symbol forms.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Tab taps set the shared quantity: the quantity is the tab position plus one, so tab 0 gives
     * 1 and tab 2 gives 3. Reselecting a tab sets it again, and unselecting does nothing.
     */
    private void setupTabLayout() {

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabTapped(tab.getPosition());
                HelperQuantity.Quantity = tab.getPosition() + 1;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabTapped(tab.getPosition());
                HelperQuantity.Quantity = tab.getPosition() + 1;

            }
        });
    }

    private void onTabTapped(int position) {
        if (position != 0) {
            Toast.makeText(this, "Tapped " + position, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Stores a loaded list in the first cache entry whose class id matches; with no match the
     * cache is left unchanged. It is called both from AsyncTask background work and from the main
     * thread.
     */
    public void AddItemsToList(List<Items> itemsList, int classId) {
        //Set isLoaded flag
        for (int i = 0; i < SavedItems.cachedItems.size(); i++) {
            if (SavedItems.cachedItems.get(i).classId == classId) {
                SavedItems.cachedItems.get(i).ItemList = itemsList;
                SavedItems.cachedItems.get(i).classId = classId;
                break;
            }
        }
    }

    ProgressBar progressBar_cyclic;
    View progressBar;
    /**
     * Last hall reply kept by findTable; findTable also returns this field.
     */
    List<HallResponse> tableList = null;
    /**
     * Halls from the first element of the last findTable reply, scanned to find this table's
     * status.
     */
    List<Halls> hallsList = new ArrayList<>();

    /**
     * Draws the grid only when an order id exists. It first fetches limited-material quantities
     * through MaterialQuantiyModel and builds the adapter once that live data delivers a value.
     */
    void InitListView() {
        if (order_id != 0) {
            progressBar.setVisibility(View.VISIBLE);
            // Emptied before the request, so a reply with no items, or a null reply, leaves the
            // limited list empty when the adapter is built.
            HelperQuantity.limitedMaterialList = new ArrayList<>();
            MaterialQuantiyModel viewModel = MaterialQuantiyModel.TableModel(tableActivity);
            viewModel.getVolumesResponseLiveData().observe(tableActivity, new Observer<LimitedMaterialResponse>() {
                @Override
                public void onChanged(@Nullable LimitedMaterialResponse result) {
                    if (result != null) {
                        if (result.getResult().size() != 0) {
                            if (result.getResult().get(0) != null && result.getResult().get(0).getItems() != null)
                                HelperQuantity.limitedMaterialList = result.getResult().get(0).getItems();
                        }
                        initAdpater();

                    } else {
                        initAdpater();

                    }
                }
            });

        }

    }

    /**
     * Builds a new FoodRecycleAdapter from the current itemsList, the order id and the current
     * orderDetailsList instance, and lays it out as a two-column vertical grid.
     */
    void initAdpater() {
        progressBar.setVisibility(View.GONE);

        FoodRecycleAdapter adapter = new FoodRecycleAdapter(this, 0, itemsList, (int) order_id, orderDetailsList);
        adapter.context = this;

        GridViewItems = (RecyclerView) findViewById(R.id.GridViewItems);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        GridViewItems.setLayoutManager(layoutManager);
        GridViewItems.setAdapter(adapter);
    }

    /**
     * Returns true, and switches itemsList to the cached items, only when the first cache entry
     * with this class id has items. An entry with an empty list counts as missing, so callers load
     * it from the database.
     */
    public boolean IsExists(int classId) {
        if (SavedItems.cachedItems != null) {
            for (int i = 0; i < SavedItems.cachedItems.size(); i++) {
                if (SavedItems.cachedItems.get(i).classId == classId) {
                    if (SavedItems.cachedItems.get(i).ItemList.size() == 0)
                        return false;
                    itemsList = SavedItems.cachedItems.get(i).ItemList;
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Clears every category's selection, marks the first one, and shows its items either from the
     * cache or after a background database load. A null or empty category list does nothing.
     */
    public void InitClassesSelected() {
        if (classesList != null) {
            for (int i = 0; i < classesList.size(); i++) {
                classesList.get(i).isSelected = false;
            }

            if (classesList == null || classesList.size() == 0)
                return;

            classesList.get(0).isSelected = true;
            if (!IsExists(classesList.get(0).Class_ID())) {
                // The database read runs off the main thread, and the grid is drawn in
                // onPostExecute back on the main thread.
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {

                        itemsList = localDataBaseManager.selectItemsByClassId(classesList.get(0).Class_ID());
                        AddItemsToList(itemsList, classesList.get(0).Class_ID());

                        return "success";
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        InitListView();
                    }
                }.execute();

            } else
                InitListView();
        }
    }

    /**
     * Selects every category whose id matches and deselects all others, so duplicate ids would all
     * show as selected.
     */
    public void changeClassesSelected(int classId) {
        for (int i = 0; i < classesList.size(); i++) {
            if (classesList.get(i).Class_ID() == classId)
                classesList.get(i).isSelected = true;
            else
                classesList.get(i).isSelected = false;
        }
    }

    /**
     * Categories are read from the database only while classesList is still null. Later calls,
     * such as after returning from the cart, only reattach the tab listener, reset the quantity to
     * 1 and rebuild the category adapter.
     */
    public void InializeTables() {
        if (classesList == null) {
            classesList = localDataBaseManager.selectClassWithcount();
            // The static cache is filled only when it is empty, so items loaded on an earlier
            // visit to any table are reused.
            if (SavedItems.cachedItems.size() == 0)
                for (Classes classes : classesList)
                    SavedItems.cachedItems.add(new CachedItems(new ArrayList<>(), classes.Class_ID(), classes.Class_Name()));
            InitClassesSelected();
        }
        setupTabLayout();
        HelperQuantity.Quantity = 1;
        adapter = new CategoriesTabsAdapter(this, classesList);
        categories_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Kept in the classId field so selectItemsByClass can repeat this load later.
                classId = classesList.get(position).Class_ID();
                final boolean isExists = IsExists(classesList.get(position).Class_ID());
                if (!isExists) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The selection highlight changes right away while items load in the
                    // background; onPostExecute stores them in the cache, hides the progress view
                    // and draws the grid.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {

                            return localDataBaseManager.selectItemsByClassId(classesList.get(position).Class_ID());
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            itemsList = (List<Items>) o;
                            AddItemsToList(itemsList, classesList.get(position).Class_ID());
                            progressBar.setVisibility(View.GONE);
                            InitListView();
                        }
                    }.execute();
                    changeClassesSelected(classesList.get(position).Class_ID());


                } else {
                    changeClassesSelected(classesList.get(position).Class_ID());
                    InitListView();
                }
                adapter.notifyDataSetChanged();
            }

        });//All categories
        categories_listview.setAdapter(adapter);

    }

    SearchView search;

    /**
     * Shows the search result only when it has matches; an empty result leaves the grid unchanged.
     */
    @Override
    public boolean onQueryTextSubmit(String s) {
        final List<Items> itemsList = selectItemsByQuery(s);
        if (itemsList.size() != 0) {
            this.itemsList = itemsList;
            InitListView();
        }

        // Returning false leaves SearchView's own submit handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Clearing the query restores the first category and its items.
        if (s.equals("")) {
            InitClassesSelected();
        }
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Searches the cached categories. A category whose name matches adds all its items, read from
     * the database when the cache entry is empty but not stored back. Then each cached item whose
     * Material_aname matches is added, so an item can appear twice.
     */
    public List<Items> selectItemsByQuery(String query) {

        List<Items> items = new ArrayList<>();
        for (int i = 0; i < SavedItems.cachedItems.size(); i++) {
            String className = SavedItems.cachedItems.get(i).className;
            int classId = SavedItems.cachedItems.get(i).classId;
            // Categories with an empty name skip the name match but still take part in the
            // item-name filter below.
            if (!className.equals("")) {
                // Matching is partly case-insensitive. The lowercased name must start with the
                // query, or the original name must equal or contain it. For example, "Pizza"
                // matches "piz" through startsWith and "Piz" through contains, but not "PIZ".
                if (className.toLowerCase().startsWith(query) || className.equals(query) || className.contains(query)) {
                    if (SavedItems.cachedItems.get(i).ItemList.size() == 0) {

                        List<Items> itemsList = localDataBaseManager.selectItemsByClassId(SavedItems.cachedItems.get(i).classId);
                        for (int j = 0; j < itemsList.size(); j++) {
                            items.add(itemsList.get(j));
                        }
                    } else {
                        //Add
                        for (int j = 0; j < SavedItems.cachedItems.get(i).ItemList.size(); j++) {
                            items.add(SavedItems.cachedItems.get(i).ItemList.get(j));
                        }
                    }

                }
            }
            // Item names are searched only in categories already loaded into the cache; items of
            // categories that were never opened are found only through their category name.
            if (SavedItems.cachedItems.get(i).ItemList.size() != 0) {
                //Filter on item names
                List<Items> itemsList = SavedItems.cachedItems.get(i).ItemList;
                for (int j = 0; j < itemsList.size(); j++) {
                    String materialName = itemsList.get(j).Material_aname();
                    if (materialName.toLowerCase().startsWith(query) || materialName.equals(query) || materialName.contains(query)) {
                        items.add(itemsList.get(j));
                    }

                }
            }
        }

        return items;
    }

    /**
     * Repeats the category-grid load for the classId field, using the cache when IsExists finds
     * items there.
     */
    public void selectItemsByClass() {
        final boolean isExists = IsExists(classId);
        if (!isExists) {
            progressBar.setVisibility(View.VISIBLE);
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {

                    itemsList = localDataBaseManager.selectItemsByClassId(classId);
                    AddItemsToList(itemsList, classId);

                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {
                    progressBar.setVisibility(View.GONE);
                    InitListView();
                }
            }.execute();
            changeClassesSelected(classId);


        } else {
            changeClassesSelected(classId);
            InitListView();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Back opens the keep-or-delete prompt instead of leaving directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            displayDialog();
            // Returning false without calling super keeps the system from finishing the activity.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the local order row and resets the pending list and cart count. Setting isDeleted
     * stops a second delete while displayDialog's paths run.
     */
    public void deleteOrder() {
        orderDetailsList = new ArrayList<>();//Clear order details
        localDataBaseManager.deleteOrder((int) order_id);
        isDeleted = true;
        isSaved = false;
        CartItems = 0;
    }

    /**
     * Handles the menu actions. Print and close check the waiter's print and close privileges, and
     * every action except home falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                displayDialog();
                return true;
            case R.id.ic_group:

                // Shows a progress bar in place of the cart icon, opens the cart 500 ms later and
                // then restores the icon.
                item.setActionView(new ProgressBar(this));
                item.getActionView().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        openCartActivity();

                        item.setActionView(null);
                    }
                }, 500);

                break;
            case R.id.customer_number:
                openDialogCustomerNumber();
                break;
            case R.id.transfer_order:
                openDialogTransfer();
                break;
            case R.id.printDetails:

                if (Settings.Pr_PrintBill)
                    PrintSessionTable(tableId);
                else {
                    Toast.makeText(this, getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.closeTable:

                if (Settings.pr_Closetb)
                    closeTable(tableId);
                else {
                    Toast.makeText(this, getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Acts only when the ask-customers option parses as true; Boolean.parseBoolean treats any text
     * other than "true", ignoring case, as false.
     */
    void openDialogCustomerNumber() {
        boolean isAsk = Boolean.parseBoolean(localDataBaseManager.selectOptionByNumId(Settings.Ask_cust_Num).getOption_value());
        if (isAsk) {
            final DialogCustomerNumber cdd = new DialogCustomerNumber(TableActivity.this, hallId, tableId);
            cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        } else {
            Toast.makeText(this, getResources().getString(R.string.operation_not_activated), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A status of 1 opens the transfer dialog. An unknown status of -1 makes findTable(3) fetch
     * the status and call back here. Any other status shows table_empty.
     */
    public void openDialogTransfer() {
        if (TBStatus == 1) {
            final DialogTransferTable cdd = new DialogTransferTable(TableActivity.this, hallId, tableId);
            cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
        } else if (TBStatus == -1) {
            findTable(3);
        } else
            Toast.makeText(TableActivity.this, getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();

    }

    /**
     * Table status: -1 means unknown, 1 lets transfer, print and close go ahead, and any other
     * value shows table_empty. It starts from the "status" extra and findTable updates it.
     */
    int TBStatus = -1;

    /**
     * Uses the same status check as openDialogTransfer. With a session it prints at once;
     * otherwise openSession logs in and prints afterwards.
     */
    public void PrintSessionTable(int id) {
        if (TBStatus == 1) {
            if (Settings.session_id != "" && Settings.session_id != null)
                PrintTableId(id);
            else
                openSession(id, Settings.PrintOrdersOP, this);
        } else if (TBStatus == -1) {
            findTable(2);
        } else
            Toast.makeText(TableActivity.this, getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();
    }

    /**
     * Observes the print request for the given table. When HandelResult reports success the screen
     * returns to MainActivity; a null result shows the model's error message.
     */
    public void PrintTableId(int tableIdE) {
        final PrintTableModel viewModel = PrintTableModel.PrintTableModel(tableIdE, TableActivity.this.tableActivity);
        viewModel.getVolumesResponseLiveData().observe(TableActivity.this.tableActivity, (CloseTablesResult result) ->
        {
            if (result != null) {
                boolean isPrint = viewModel.HandelResult(TableActivity.this, result);
                if (isPrint) {
                    returnToTableActivity();
                }
            } else {
                viewModel.HandelErrorMessage(TableActivity.this);
            }
        });
    }

    /**
     * Logs in through SessionWaiterModel and then runs the operation named by the code:
     * CloseTableOP goes to CloseTableOperation and PrintOrdersOP goes to PrintTableId. Exceptions
     * while setting up the observer are swallowed.
     */
    public void openSession(int id, int Operation, Context context) {
        Settings settings = new Settings(context);
        settings.loadSettings();
        try {
            final SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(context, TableActivity.tableActivity);
            viewModel.getVolumesResponseLiveData().observe(TableActivity.tableActivity, (Result result) ->
            {
                if (result != null) {
                    // A reply that leaves the session empty counts as a failed login.
                    if (Settings.session_id == "") {
                        viewModel.HandelErrorMessage(context);
                    } else {
                        if (Operation == Settings.CloseTableOP) {
                            CloseTableOperation(id);
                        } else if (Operation == Settings.PrintOrdersOP) {
                            PrintTableId(id);

                        }
                    }
                } else
                    viewModel.HandelErrorMessage(context);
            });
        } catch (Exception ex) {

        }

    }

    /**
     * When payment is not requested, the table closes at once with payment id 0 and no card
     * number; otherwise the order totals are fetched first.
     */
    void CloseTableOperation(int Table_id) {
        if (!Settings.isAskForPayment)
            closeTableId(Table_id, 0, "");
        else {
            findTotalOfOrders(Table_id);
        }
    }

    /**
     * Shows a please-wait dialog and dismisses it when the order totals arrive. If HandelResult
     * accepts the result, DoWork picks a payment; otherwise the table closes with the default
     * payment.
     */
    public void findTotalOfOrders(int Table_id) {
        SweetAlertDialog pDialog = SharedFunctions.DisplayPleaseWait(this);

        try {
            final LastTableOrderModel viewModel = LastTableOrderModel.PrintTableModel(Table_id, TableActivity.tableActivity);
            viewModel.getVolumesResponseLiveData().observe(TableActivity.tableActivity, (DetailsResult result) ->
            {
                pDialog.dismiss();
                if (result != null) {
                    boolean isPrint = viewModel.HandelResult(TableActivity.this, result);
                    if (isPrint) {
                        DoWork(Table_id);
                    } else {
                        closeTableId(Table_id, 0, "");
                    }
                } else {
                    viewModel.HandelErrorMessage(TableActivity.this);
                }
            });
        } catch (Exception ex) {
            pDialog.dismiss();
        }

    }

    /**
     * In driver mode the table is also deleted through DeleteTableModel. The screen returns to
     * MainActivity whether or not that delete succeeds.
     */
    public void HandelSuccessCloseTable(int Table_id) {
        if (FlavorHelper.IsDriverMode())
        {
            final DeleteTableModel viewModel = DeleteTableModel.TableModel(Table_id, TableActivity.tableActivity, TableActivity.tableActivity);
            viewModel.getVolumesResponseLiveData().observe(TableActivity.tableActivity, (AddTableResult result) ->
            {
                if (result != null) {
                    returnToTableActivity();
                } else {
                    viewModel.HandelErrorMessage(TableActivity.this);
                    returnToTableActivity();
                }

            });
        } else {
            returnToTableActivity();
        }
    }

    /**
     * Wraps a single Payment for the full Settings.total. Payment id 0 forces an empty card number
     * and PtId 0; any other id keeps the given id and card number.
     */
    public void closeTableId(int table_id, int paymentId, String CreditNum) {
        if (paymentId == 0) {
            List<Payment> list = new ArrayList<>();
            Payment mPay = new Payment();
            mPay.setPaymentval(Settings.total);
            mPay.setCreditNum("");
            mPay.setPtId(0);
            list.add(mPay);
            closeTablePayment(table_id, list);
        } else {
            List<Payment> list = new ArrayList<>();
            Payment mPay = new Payment();
            mPay.setPaymentval(Settings.total);
            mPay.setCreditNum(CreditNum);
            mPay.setPtId(paymentId);
            list.add(mPay);
            closeTablePayment(table_id, list);
        }

    }


    /**
     * Sends the payment list to the close request. A success from HandelResult finishes through
     * HandelSuccessCloseTable, and a null result shows the model's error message.
     */
    public void closeTablePayment(final int tableId, List<Payment> payments) {
        final closeTablePaymentModel viewModel = closeTablePaymentModel.TableModel(tableId, payments, TableActivity.tableActivity);
        viewModel.getVolumesResponseLiveData().observe(TableActivity.tableActivity, (CloseTablesResultnew result) ->
        {
            if (result != null) {
                boolean isSucess = viewModel.HandelResult(TableActivity.this, result, tableId);
                if (isSucess) {
                    HandelSuccessCloseTable(tableId);
                }
            } else {
                viewModel.HandelErrorMessage(TableActivity.this);
            }

        });


    }

    /**
     * A payment way counts as cash when its PtType is 0.
     */
    boolean IsCash(int paymentId) {
        // The first entry that has the given id and type 0 gives true. An unknown id, or an id
        // whose entries all have a non-zero type, gives false.
        for (int i = 0; i < Settings.paymentList.size(); i++) {
            if (Settings.paymentList.get(i).getPtId() == paymentId && Settings.paymentList.get(i).getPtType() == 0)
                return true;
        }
        return false;
    }

    /**
     * Id of the first payment way, set by DoWork and read later by the card-number dialog.
     */
    int paymentID = 0;

    /**
     * Reloads payment ways into Settings.paymentList. With none, the table closes with payment 0.
     * With exactly one, its id is used, and a card number is asked for when payment is enforced
     * and the way is not cash. With several, DoClose shows the selection dialog.
     */
    public void DoWork(int table_id) {
        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(this);
        Settings.paymentList = localDataBaseManager.selectPaymentWay();

        if (Settings.paymentList == null || Settings.paymentList.size() == 0) {
            closeTableId(table_id, 0, "");
        } else {
            paymentID = Settings.paymentList.get(0).getPtId();
            if (Settings.paymentList.size() == 1) {
                if (Settings.isAsk_askforEnforcePayment) {
                    if (IsCash(paymentID)) {
                        closeTableId(table_id, paymentID, "");
                    } else {
                        //Ask for credit card
                        displayDialogCreditInsert(table_id, paymentID);
                    }
                } else {
                    closeTableId(table_id, paymentID, "");
                }
            } else {
                DoClose(table_id);
            }
        }

    }

    /**
     * Shows the payment selection dialog and decides on dismiss. Only a dialog that sets
     * Settings.IsSuccessPayment makes the close go ahead with Settings.OrderPaymentlist.
     */
    public void DoClose(int tableID) {
        // Reset before showing, so a value left from an earlier dialog cannot count as this
        // payment.
        Settings.IsSuccessPayment = false;
        final DialogSelectPayment cdd = new DialogSelectPayment(this, tableID);
        cdd.show();
        cdd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Exceptions thrown while starting the close are swallowed.
                if (Settings.IsSuccessPayment) {
                    try {
                        closeTablePayment(tableID, Settings.OrderPaymentlist);
                    } catch (Exception ex) {
                    }
                } else {
                    Toast.makeText(TableActivity.this, getResources().getString(R.string.must_select_save), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Uses the same status check as PrintSessionTable. With a session it closes through
     * CloseTableOperation; otherwise openSession logs in with CloseTableOP and closes afterwards.
     */
    public void closeTable(int id) {
        if (TBStatus == 1) {
            if (Settings.session_id != "" && Settings.session_id != null)
                CloseTableOperation(tableId);
            else openSession(id, Settings.CloseTableOP, this);
        } else if (TBStatus == -1) {
            findTable(1);
        } else
            Toast.makeText(TableActivity.this, getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();
    }

    /**
     * Asks for a card number in a form kept in the shared Settings.editText. OK with an empty
     * field marks it required and keeps the dialog open; a filled field closes the table using the
     * activity's tableId and paymentID fields.
     */
    void displayDialogCreditInsert(int table_id, int paymentID) {
        final SweetAlertDialog SDDIalog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        SDDIalog.setTitleText(this.getResources().getString(R.string.EnterCreditNumber))
                .setCustomView(SharedFunctions.LoadForm(SDDIalog, Settings.editText, this)).
                setConfirmButton(getResources().getString(R.string.ok), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        if (TextUtils.isEmpty(Settings.editText.getText())) {
                            Settings.editText.setError(TableActivity.this.getResources().getString(R.string.required));
                        } else {
                            sDialog.dismiss();
                            closeTableId(tableId, TableActivity.this.paymentID, Settings.editText.getText().toString());
                        }


                    }
                }).
                setCancelButton(getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();

        SDDIalog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                SDDIalog.dismissWithAnimation();
            }
        });

    }

    /**
     * Fetches the waiter's halls, looks up this table's status, and if it is found resumes
     * operation 1 (close), 2 (print) or 3 (transfer).
     */
    public List<HallResponse> findTable(int Operation) {
        WaiterHalls viewModel = WaiterHalls.TableModel(tableActivity);
        viewModel.getVolumesResponseLiveData().observe(tableActivity, (HallResult result) ->
        {

            if (result != null) {
                if (result == null || result.getResult().size() == 0) {
                    Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    TBStatus = -1;
                } else {
                    tableList = result.getResult();
                    if (tableList != null) {
                        Settings.isOffline = false;
                        // A successful reply also clears the offline flag and refreshes the action
                        // bar of MainActivity's static instance.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            ActionBarHelper.refreshActionBarMenu(MainActivity.mainActivity);
                        }

                        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(TableActivity.this);
                        //Initialize halls list
                        hallsList = tableList.get(0).getHalls();
                        // The inner loop stops at the first table with a matching id, and the
                        // outer check stops scanning halls once a status has been found.
                        for (int i = 0; i < hallsList.size(); i++) {
                            for (int j = 0; j < hallsList.get(i).getTables().size(); j++) {
                                if (hallsList.get(i).getTables().get(j).getTbID() == tableId) {
                                    TBStatus = hallsList.get(i).getTables().get(j).getTBStatus();
                                    break;
                                }
                            }
                            if (TBStatus != -1)
                                break;

                        }
                        // A status of -1 after the scan means the table was not found, and nothing
                        // further happens.
                        if (Operation == 1 && TBStatus != -1) {
                            closeTable(tableId);
                        } else if (Operation == 2 && TBStatus != -1) {
                            PrintSessionTable(tableId);
                        } else if (Operation == 3 && TBStatus != -1) {
                            openDialogTransfer();
                        }
                    } else {
                        Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                        TBStatus = -1;
                    }
                }
            } else {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                TBStatus = -1;
                // A null result also clears the session, so the next session-dependent action logs
                // in again.
                Settings.session_id = "";
            }
        });
        // The request is asynchronous, so this returns the list from an earlier reply, or null.
        return tableList;
    }

    /**
     * Builds the same slash-joined login URL as urlAuthe.
     */
    private String urlAuthentication(String AuthenticationUrl, int comp, int branch, String password, String deviceId) {
        return AuthenticationUrl + String.valueOf(comp) + "/" + String.valueOf(branch) + "/" + password + "/" + deviceId;
    }


    /**
     * Shows the same alerts as errorAuthenticationFindLast for codes 203, 0 and 200.
     */
    public void errorAuthentication(int errorCode) {
        if (errorCode == 203) {
            new SweetAlertDialog(TableActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.invalid_password)).show();
        } else if (errorCode == 0) {
            new SweetAlertDialog(TableActivity.this, SweetAlertDialog.ERROR_TYPE).setTitleText("Oops...").setContentText(getResources().getString(R.string.not_found_branch)).show();
        } else if (errorCode == 200) {
            CheckRegisteration cr = new CheckRegisteration(TableActivity.this);
            cr.openDialogLicence("", "");
        }
        // It then hides the progress view and writes pending picks locally before leaving, so a
        // rejected login does not lose them.
        progressBar.setVisibility(View.GONE);
        saveDetails();
        returnToTableActivity();
    }


    /**
     * Reapplies the tab styling and selects the first tab, refreshes the static instance, and
     * checks the table's last orders on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mTabLayout.setBackground(getResources().getDrawable(R.drawable.selector));
        mTabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.selector));
        mTabLayout.getTabAt(0).select();

        tableActivity = this;
        displayLastDetails();
    }


    /**
     * When the app has gone to the background, the table is unlocked on the server.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (FlavorHelper.isApplicationSentToBackground()) {
            unLockfinish(tableId);
        }
    }


    /**
     * Unlocks the table. A true reply ends every activity in the task and exits the process; any
     * other reply or failure is ignored.
     */
    public void unLockfinish(int id) {

        retrofit2.Call<CloseTablesResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).closeTableById(Settings.unLockTable + id);
        call.enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                if (response.body() == null || response.body().getResult().size() == 0) {
                } else {
                    if (response.body().getResult().get(0)) {
                        TableActivity.this.finishAffinity();
                        System.exit(0);
                    }
                }

            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //Instantiate main Menu which contains cart items' count at the top of the Order page
    private Menu mOptionsMenu;

    /**
     * Inflates the badge menu plus either the detailed or the plain table menu, chosen by the
     * ask-customers option, and keeps the menu for the badge methods.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ic_group_count, menu);

        boolean isAsk = Boolean.parseBoolean(localDataBaseManager.selectOptionByNumId(Settings.Ask_cust_Num).getOption_value());
        if (isAsk)
            getMenuInflater().inflate(R.menu.table_menu_details, menu);
        else
            getMenuInflater().inflate(R.menu.table_menu, menu);

        mOptionsMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Re-applies CartItems to the badge each time the menu is prepared; returning true shows the
     * menu.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setDefaultCount(TableActivity.this, String.valueOf(CartItems));
        return true;
    }

    /**
     * Sets the badge to exactly the given count, unlike setCount, which adds to it. The
     * CountDrawable layer is reused when present.
     */
    public void setDefaultCount(Context context, String count) {
        if (mOptionsMenu != null) {

            final MenuItem menuItem = mOptionsMenu.findItem(R.id.ic_group);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

            Drawable badge;

            // Reuse drawable if possible
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
            if (reuse != null && reuse instanceof CountDrawable) {
                badge = reuse;
            } else {
                badge = new CountDrawable(context);
            }

            CartItems = Integer.parseInt(count);
            ((CountDrawable) badge).setCount(String.valueOf(CartItems));
            // mutate gives the icon its own drawable state, so the new badge layer does not change
            // other users of the same resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        }
    }

    /**
     * Adds the rounded count to the badge's current number. For example, a badge showing "3" and a
     * count of "2.4" give 3 + 2 = 5. Badge text that cannot be parsed counts as 0.
     */
    public void setCount(Context context, String count) {
        // The count is parsed as a float and rounded, so "2.5" becomes 3.
        String total = String.valueOf(Math.round(Float.parseFloat(count)));

        if (mOptionsMenu != null) {

            final MenuItem menuItem = mOptionsMenu.findItem(R.id.ic_group);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

            Drawable badge;

            // Reuse drawable if possible
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
            if (reuse != null && reuse instanceof CountDrawable) {
                badge = reuse;
            } else {
                badge = new CountDrawable(context);
            }
            int currentCount = 0;
            try {
                currentCount = Integer.parseInt(((CountDrawable) badge).getCount());
            } catch (Exception ex) {
            }

            int totalCount = Integer.parseInt(total);
            totalCount += currentCount;

            CartItems = totalCount;
            total = String.valueOf(totalCount);

            saveCount(total);

            ((CountDrawable) badge).setCount(total);
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);

            saveCount(total);

        }
        // Runs even when the menu does not exist yet: it restyles the tabs and selects the first
        // one.
        mTabLayout = (TabLayout) findViewById(R.id.tabs);

        mTabLayout.setBackground(getResources().getDrawable(R.drawable.selector));
        mTabLayout.setSelectedTabIndicator(getResources().getDrawable(R.drawable.selector));
        mTabLayout.getTabAt(0).select();
    }

    /**
     * Keeps CartItems in step with the badge text.
     */
    void saveCount(String total) {
        CartItems = Integer.parseInt(total);
    }

    /**
     * Sets the badge and CartItems to 0, but only once the options menu exists.
     */
    public void resetCount(Context context) {
        if (mOptionsMenu != null) {

            final MenuItem menuItem = mOptionsMenu.findItem(R.id.ic_group);

            LayerDrawable icon = (LayerDrawable) menuItem.getIcon();

            Drawable badge;

            // Reuse drawable if possible
            Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
            if (reuse != null && reuse instanceof CountDrawable) {
                badge = reuse;
            } else {
                badge = new CountDrawable(context);
            }

            saveCount("0");
            ((CountDrawable) badge).setCount("0");
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);
            setDefaultCount(TableActivity.this, "0");
            CartItems = 0;

        }
    }


    /**
     * Writes every unsaved pick to the local database in dependency order: the detail row first,
     * then its quantity row, then question answers, modifiers and the note. Each later write needs
     * the ids returned by the earlier ones.
     */
    public void saveDetails() {

        if (orderDetailsList != null) {
            for (int i = 0; i < orderDetailsList.size(); i++) {
                if (!orderDetailsList.get(i).isSaved) {
                    long detailsId = localDataBaseManager.addOrderDetails(orderDetailsList.get(i));
                    orderDetailsList.get(i).setOrder_details_id((int) detailsId);
                    //Retrieve quantity

                    orderDetailsList.get(i).getDetailsQuantity().setMaterial_id((orderDetailsList.get(i).getMaterial_id()));
                    // Links the quantity to its material and to the new detail id. The quantity id
                    // is set to 0 before the insert and then replaced with the id
                    // addOrderDetailsQuantity returns.
                    orderDetailsList.get(i).getDetailsQuantity().setOrder_details_id((int) detailsId);//Set details id
                    orderDetailsList.get(i).getDetailsQuantity().setOrder_details_quantity_id(0);
                    long quantityId = localDataBaseManager.addOrderDetailsQuantity(orderDetailsList.get(i).getDetailsQuantity());
                    orderDetailsList.get(i).getDetailsQuantity().setOrder_details_quantity_id((int) quantityId);

                    // Answers and modifiers are pointed at the new detail and quantity ids before
                    // being written with their own type codes.
                    for (int q = 0; q < orderDetailsList.get(i).getDetailsQuantity().getDetailsInfoList().size(); q++) {
                        DetailsQuantity oQuantity = orderDetailsList.get(i).getDetailsQuantity();
                        oQuantity.getDetailsInfoList().get(q).setQuantity_detail_id((int) quantityId);
                        oQuantity.getDetailsInfoList().get(q).setDetails_id((int) detailsId);
                        localDataBaseManager.updateOrderDetailsInfoQuestion(oQuantity.getDetailsInfoList().get(q), Settings.question_details);
                    }
                    for (int q = 0; q < orderDetailsList.get(i).getDetailsQuantity().getSavedModifier().size(); q++) {
                        DetailsQuantity oQuantity = orderDetailsList.get(i).getDetailsQuantity();
                        oQuantity.getSavedModifier().get(q).setQuantity_detail_id((int) quantityId);
                        oQuantity.getSavedModifier().get(q).setDetails_id((int) detailsId);
                        localDataBaseManager.updateOrderDetailsInfoQuestion(oQuantity.getSavedModifier().get(q), Settings.modifiers_details);
                    }
                    // A note is stored only when it is present and its text is not empty, as a
                    // DetailsInfo built with the note type and both new ids.
                    if (orderDetailsList.get(i).getDetailsQuantity().note != null) {
                        String notesTxt = orderDetailsList.get(i).getDetailsQuantity().note.Note;
                        if (!notesTxt.equals("")) {
                            DetailsInfo info = new DetailsInfo(0, notesTxt, (int) detailsId, -1, -1, Settings.note_details, 0, (int) quantityId, "");
                            localDataBaseManager.updateOrderDetailsInfoQuestion(info, Settings.note_details);
                        }
                    }
                    //Mark item as saved
                    orderDetailsList.get(i).isSaved = true;
                }
            }
            // The list is replaced after the loop, so the same picks are not written again; the
            // isSaved flag marks them in case the old list is used elsewhere.
            orderDetailsList = new ArrayList<>(); //Clear cached order details list
        }

    }

    /**
     * With no pending picks and nothing stored, the order is deleted and the table unlocked
     * without asking. Otherwise a warning asks whether to keep the order or delete it.
     */
    public void displayDialog() {
        // Reset on entry, so the guards below apply only to deletions made after this prompt
        // opened.
        isDeleted = false;
        List<OrderDetails> orderDetailsCategories = localDataBaseManager.selectOrderDetailsByOrderId((int) order_id);

        if (orderDetailsList.size() == 0 && orderDetailsCategories.size() == 0) {
            if (!isDeleted)
                deleteOrder();
            unLock(tableId);
        } else {
            new SweetAlertDialog(TableActivity.this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.ask_cancel))
                    .setConfirmText(getResources().getString(R.string.no_save_order))
                    .setCancelText(getResources().getString(R.string.yes_delete)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // Keep: with a session the order is submitted; without one it is saved locally
                    // and the table unlocked, with unlock exceptions swallowed.
                    isSaved = true;
                    if (Settings.session_id != "" && Settings.session_id != null) {
                        submitOrder(String.valueOf(tableId));
                    } else {
                        saveDetails();
                        try {
                            unLock(tableId);
                        } catch (Exception ex) {
                        }
                    }
                }

            })
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            // Delete: removes the local order and unlocks the table.
                            if (!isDeleted)
                                deleteOrder();
                            unLock(tableId);
                        }
                    })
                    .show();
        }
    }

    /**
     * Refreshes the shared material quantities on every resume. After a return from the cart, the
     * category grid is rebuilt and the flag is cleared.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        HelperQuantity.getMaterialQuantity();
        if (HelperQuantity.isBackFromCart) {
            InializeTables();
            HelperQuantity.isBackFromCart = false;
        }
    }

    /**
     * Static flag set to true whenever this screen hands off to the cart, MainActivity or unlock;
     * it is shared across instances.
     */
    public static boolean isBack = false;

    /**
     * Unlocks the table on the server at Settings.unLockTable plus the id. Every outcome returns
     * to MainActivity: true, false with or without an error, an empty reply and a network failure;
     * all but true show a toast.
     */
    public void unLock(int id) {
        isBack = true;
        retrofit2.Call<CloseTablesResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).closeTableById(Settings.unLockTable + id);
        call.enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                if (response.body() == null || response.body().getResult().size() == 0) {

                    Toast.makeText(TableActivity.this, "No Response From Server", Toast.LENGTH_LONG).show();


                    returnToTableActivity();
                } else {

                    if (response.body().getResult().get(0)) {
                        // The submit progress dialog is dismissed only on the successful-submit
                        // path, where issubmit is set.
                        if (issubmit && pDialog != null)

                            pDialog.dismiss();
                        returnToTableActivity();
                    } else {
                        if (response.body().getError() != null) {
                            Toast.makeText(TableActivity.this, response.body().getError().toString(), Toast.LENGTH_LONG).show();
                            returnToTableActivity();
                        } else {
                            Toast.makeText(TableActivity.this, "Table not unlocked", Toast.LENGTH_LONG).show();
                            returnToTableActivity();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                returnToTableActivity();
            }
        });

    }

    /**
     * Same login as openNewSessionGetLast, but for the save path: success submits the order, and a
     * missing reply or network failure saves pending picks locally and leaves.
     */
    public void openNewSession() {
        Settings settings = new Settings(TableActivity.this);
        settings.loadSettings();

        String password = settings.waiterPassword;
        int branch = settings.waiterbranchId;
        int comp = settings.waitercompId;

        RetrofitClient.changeTimeOut(true);

        Settings.session_id = "";
        CheckRegisteration checkRegisteration = new CheckRegisteration(TableActivity.this);
        String DeviceId = checkRegisteration.getDeviceId();
        retrofit2.Call<Result> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getConnection(urlAuthentication(Settings.AuthenticationUrl, comp, branch, password, DeviceId));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() == null) {
                    Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    saveDetails();
                    returnToTableActivity();
                } else {
                    String session_Id = response.body().getResult().get(0).getSession();
                    String header_result = ((ConnectionResponse) response.body().getResult().get(0)).getResult();
                    if (header_result.equals("success")) {
                        Settings.session_id = session_Id;
                        RetrofitClient.changeTimeOut(false);
                        Settings.session_id = "dssession=" + Settings.session_id;
                        submitOrder(String.valueOf(tableId));
                    } else if (header_result.equals("Error")) {
                        int ErrorCode = response.body().getResult().get(0).getErrorcode();
                        // A rejected login also saves locally and leaves, through
                        // errorAuthentication.
                        errorAuthentication(ErrorCode);

                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                Settings.session_id = "";
                saveDetails();
                returnToTableActivity();
            }
        });
    }

    /**
     * Submit progress dialog; it is dismissed by unLock after success or by messageFailedSubmit.
     */
    SweetAlertDialog pDialog;

    /**
     * Submits the whole stored order as one bill. The flag lets only one submit run at a time; the
     * callbacks clear it and re-enable the save button.
     */
    void submitOrder(String tableId) {
        if (!isSubmittedProcessing) {
            isSubmittedProcessing = true;
            pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText(getResources().getString(R.string.submitting));
            pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            pDialog.setCancelable(true);
            pDialog.show();
            // Pending picks are saved first, so the details read back below include everything
            // picked on this visit.
            saveDetails();
            RetrofitClient.changeTimeOut(false);
            //Get order details of current order
            orderDetailsListCached = localDataBaseManager.selectOrderDetailsByOrderId((int) order_id);
            BillBody Listbody = null;
            // An order with no stored details builds no body, and the screen simply returns to
            // MainActivity.
            if (orderDetailsListCached.size() != 0) {
                Listbody = new BillBody(this);
            }


            if (Listbody != null) {
                try {
                    // Posts to a fixed endpoint path; the body comes from BillBody.createJson with
                    // the table id, the stored details and 0.
                    retrofit2.Call<BillResult> call = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/", Listbody.createJson(tableId, orderDetailsListCached, 0));
                    call.enqueue(new Callback<BillResult>() {
                        @Override
                        public void onResponse(Call<BillResult> call, Response<BillResult> response) {
                            if (response.body() != null) {
                                {
                                    isSubmittedProcessing = false;
                                    add_to_cart_button.setEnabled(true);
                                    String result = response.body().getResult().get(0).getResult();
                                    if (result.equals("success")) {
                                        //Delete order
                                        localDataBaseManager.deleteOrder((int) order_id);
                                        messageSuccessSubmit();


                                    } else {
                                        // A non-success status shows the server's value in the
                                        // error alert and then unlocks the table.
                                        messageFailedSubmit(response.body().getResult().get(0).getValue());
                                    }
                                }
                            } else {
                                add_to_cart_button.setEnabled(true);
                                messageFailedSubmit("error");
                                add_to_cart_button.setEnabled(true);
                            }

                        }
                        // A network failure clears the session, keeps the local order and returns
                        // to MainActivity, so the order can be submitted again later.
                        @Override
                        public void onFailure(Call<BillResult> call, Throwable t) {
                            Toast.makeText(TableActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();

                            Settings.session_id = "";
                            saveDetails();
                            isSubmittedProcessing = false;
                            add_to_cart_button.setEnabled(true);
                            returnToTableActivity();
                        }

                    });


                } catch (Exception ex) {

                    // An exception while building or sending the request only resets the flag.
                    isSubmittedProcessing = false;
                }
            } else {
                returnToTableActivity();

            }
        }

    }

    /**
     * Marks the submit as done so unLock dismisses the progress dialog. Limited-material
     * quantities are refreshed first, and the table is unlocked whether or not that refresh
     * returns data.
     */
    public void messageSuccessSubmit() {
        issubmit = true;
        final MaterialQuantiyModel viewModel = MaterialQuantiyModel.TableModel(tableActivity);
        viewModel.getVolumesResponseLiveData().observe(tableActivity, new Observer<LimitedMaterialResponse>() {
            @Override
            public void onChanged(@Nullable LimitedMaterialResponse result) {
                if (result != null) {
                    if (result.getResult().size() != 0) {
                        if (result.getResult().get(0) != null && result.getResult().get(0).getItems() != null)
                            HelperQuantity.limitedMaterialList = result.getResult().get(0).getItems();
                    }
                    unLock(tableId);

                } else {

                    unLock(tableId);
                }
            }
        });


    }

    /**
     * Closes the progress dialog, re-enables saving, shows the message and unlocks the table; the
     * null-body path passes "error" as the message.
     */
    public void messageFailedSubmit(String message) {
        pDialog.dismiss();
        add_to_cart_button.setEnabled(true);
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show();
        // Writes any picks still pending before unlocking; unLock then returns to MainActivity.
        saveDetails();
        unLock(tableId);
    }
}

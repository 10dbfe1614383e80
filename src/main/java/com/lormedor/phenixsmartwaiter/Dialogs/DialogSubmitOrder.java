/*
 * Sends the order lines held locally to the server for a table code the user enters, after
 * authenticating with a password. The save button, or Enter/Done in the table-code field, runs
 * openAuthenticationSession. On success, the session id is stored in the static
 * Settings.session_id and findTable looks up the code. A single match, or none, submits with the
 * typed code; several matches show a spinner, and the chosen table's TBID is submitted.
 * submitOrder posts a BillBody JSON. On success the cart is deleted once the user confirms. The
 * save button is disabled while a request chain runs. Every failure after authentication, and the
 * success path, calls closeSession.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.BillBody;
import com.lormedor.phenixsmartwaiter.Model.BillResponse;
import com.lormedor.phenixsmartwaiter.Model.Branches;
import com.lormedor.phenixsmartwaiter.Model.Company;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.TableData;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BillResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.TablesResult;
import com.lormedor.phenixsmartwaiter.Settings;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogSubmitOrder extends Dialog {

    Context context;
    List<OrderDetails> localDetails;
    LocalDataBaseManager localDataBaseManager;
    Button btnSave,btnCancel;
    ShowHidePasswordEditText etPassword;
    TextView etTableCode;
    SharedPreferences preferences;
    int num = 0;

    DataBaseManager dataBaseManager;
    List<Company> companiesList;
    List<Branches> branchesList;

    Spinner spinnerTables;
    LinearLayout Tableslayout;
    boolean isFirst;

    /**
     * Holds the TBID of the table picked in the spinner; submitOrder receives it in place of the
     * typed code.
     */
    String  tableId;
    Settings settings;
    DetailsQuantity Details;
    /**
     * Public; Initialize resets it to 0, and it becomes 1 once authentication succeeds.
     */
    public int saved = 0;
    boolean isonlyBranch = true;
    String GettedServer = "";
    boolean isClicked = false;
    boolean connected = false;
    View progressBar;

    /**
     * localDetails is kept by reference and serialized only when submitOrder runs. Setting the
     * layout before show() lets onCreate find the views.
     */
    public DialogSubmitOrder(Context context, List<OrderDetails> localDetails) {
        super(context);
        this.context = context;
        this.localDetails = localDetails;
        localDataBaseManager = new LocalDataBaseManager(context);
        setContentView(R.layout.dialog_submit_order);
        set_display_settings();
        this.show();
    }

    void set_display_settings() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        // The dialog takes 95% of the screen width, e.g. 1026 px on a 1080 px screen; its height
        // wraps the content.
        params.width = (int) (screenWidth * 0.95f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog() {
        Initialize();
        ImageView cancel =    findViewById(R.id.imageView_close);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * loadSettings runs before the static Settings.server_name is tested. With no server name, no
     * listeners are attached, so neither the save button nor Enter starts anything, and an error
     * alert is shown instead.
     */
    void Initialize() {
        connected = true;
        etTableCode = (TextView)findViewById(R.id.etTableCode);
        etPassword = (ShowHidePasswordEditText) findViewById(R.id.etPassword);
        settings = new Settings(context);
        Tableslayout = findViewById(R.id.Tableslayout);
        spinnerTables = findViewById(R.id.spinnerTables);
        saved = 0;
        progressBar = findViewById(R.id.llProgressBar);
        btnSave =  findViewById(R.id.btnSave);
        settings.loadSettings();
        if (Settings.server_name != null
                && !Settings.server_name.isEmpty()) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button before the request blocks a second tap from starting a
                    // parallel chain; every error path turns it back on.
                    btnSave.setEnabled(false);
                    openAuthenticationSession();
                }
            });

            etTableCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // Both Enter and the keyboard's Done key start authentication. Returning false lets the default editor
                    // action still run.
                    if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                            || (actionId == EditorInfo.IME_ACTION_DONE)) {
                        // This check keeps Enter from starting a second authentication while a
                        // chain is already in flight.
                        if(btnSave.isEnabled())
                            openAuthenticationSession();
                    }
                    return false;
                }
            });
        } else {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(
                            context.getResources().getString(
                                    R.string.enter_setting)).show();
        }
    }

    /**
     * Maps a company list position to its id. Position -1, or an index at or past the end of the
     * list, gives -1.
     */
    int getSelectedId(int CompPos) {
        int Id = -1;
        if (CompPos != -1) {
            if (CompPos < companiesList.size())
                Id = companiesList.get(CompPos).getCompanyid();
            else {
                Id = -1;
            }
        } else {
            Id = -1;
        }
        return Id;
    }

    /**
     * pos2 selects the company and pos selects a branch inside that company's branch list; pos of
     * -1 gives -1.
     */
    int getSelectedBranchId(int pos,int pos2) {
        int Id = -1;
        if (pos != -1) {
            Id = ((Branches) companiesList.get(pos2).getBranches().get(pos)).getBranch_id();
        }

        return Id;
    }

    /**
     * The password is checked before the table code, so when both are empty only the password
     * error shows. Each early return re-enables the button.
     */
    void openAuthenticationSession() {

        if (TextUtils.isEmpty(etPassword.getText())) {
            etPassword.setError(context.getResources().getString(R.string.msg_pwd));
            btnSave.setEnabled(true);
            return;
        }

        if (TextUtils.isEmpty(etTableCode.getText())) {
            etTableCode.setError(context.getResources().getString(R.string.msg_table_code));
            btnSave.setEnabled(true);
            return;
        }


        int companyID = Settings.compId;
        int branchID = Settings.branchId;
        btnSave.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        RetrofitClient.changeTimeOut(true);
        // Clearing the session id before the request means a failed attempt never leaves an
        // earlier session in place.
        Settings.session_id = "";

        RequestsInterface connectionRequest = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<Result> call;

        // The URL is the base URL plus company id, branch id and encoded password, each followed
        // by "/".
        call = connectionRequest.getConnection(
                urlAuthentication(Settings.AuthenticationUrl, companyID, branchID, etPassword.getText().toString()));

        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                if (response.body() != null) {
                    // Only the first element of the result list is read, cast to
                    // ConnectionResponse.
                    String session = ((ConnectionResponse) response.body().getResult().get(0)).getSession();
                    String status = ((ConnectionResponse) response.body().getResult().get(0)).getResult();

                    // Status values are compared exactly and case-sensitively: "success"
                    // continues, "Error" reports the error code.
                    if (status.equals("success")) {
                        Settings.session_id = session;
                        // The stored value carries a prefix; a session "abc" becomes
                        // "dssession=abc".
                        Settings.session_id = "dssession=" + Settings.session_id;
                        saved = 1;
                        // The table code is read from the field when the response arrives, so an
                        // edit made while waiting is what gets looked up.
                        findTable(etTableCode.getText().toString());
                    } else if (status.equals("Error")) {
                        btnSave.setEnabled(true);
                        errorAuthentication(((ConnectionResponse) response.body().getResult().get(0)).getErrorcode());
                    }
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // No session was opened on a failed authentication call, so this path shows an
                // alert without calling closeSession.
                progressBar.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found)).show();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }
    /**
     * Settings.session_id is cleared only when the close request completes, whether it succeeds or
     * fails. The close request is therefore sent while the id is still set.
     */
    void closeSession() {
        RetrofitClient.changeTimeOut(false);
        RequestsInterface closeSession = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<CloseSessionClass> call = closeSession.closeConnection(Settings.closeSessionUrl);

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

    /**
     * Only code 203 produces an alert; any other code does nothing, and the progress bar and
     * button are not touched.
     */
    public void errorSetting(int error) {
        if (error == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(
                            context.getResources().getString(
                                    R.string.invalid_password)).show();
        }
    }
    /**
     * Code 203 means an invalid password and 0 means the branch was not found; other codes show no
     * alert. Every code hides the progress bar and re-enables save.
     */
    public void errorAuthentication(int error) {
        if (error == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password)).show();
        }else if(error == 0){
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.not_found_branch)).show();
        }
        progressBar.setVisibility(View.GONE);
        btnSave.setEnabled(true);
    }


    public void findTable(String tableCode) {
        RequestsInterface findTable = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

        // The code is URL-encoded before it is appended, so "A 1" is sent as "A%201".
        Call<TablesResult> call1 = findTable.getTables(Settings.findTables + Uri.encode(tableCode));
        call1.enqueue(new Callback<TablesResult>() {
            @Override
            public void onResponse(Call<TablesResult> call, Response<TablesResult> response) {
                // A null body or an empty result sends nothing and closes the session.
                if (response.body() != null && response.body().getResult().size() != 0) {
                    // The first result element is itself the list of matching tables.
                    final List<TableData> tables = (List<TableData>) response.body().getResult().get(0);
                    loadTables(tables,tableCode);
                } else {
                    progressBar.setVisibility(View.GONE);
                    btnSave.setEnabled(true);
                    etTableCode.setError(context.getResources().getString(R.string.msg_table_code));
                    closeSession();
                }

            }

            @Override
            public void onFailure(Call<TablesResult> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                btnSave.setEnabled(true);
                closeSession();
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found)).show();
            }
        });
    }

    /**
     * Two or more matches need a choice and show the spinner. One match, or an empty list, submits
     * the typed code directly.
     */
    public void loadTables(List<TableData> table,String tableCode){
        if(table.size()>1){
            Tableslayout.setVisibility(View.VISIBLE);
            spinnerTables.setVisibility(View.VISIBLE);
            loadTablesSpinner(table);
        }else {
            submitOrder(tableCode);
        }
    }

    void loadTablesSpinner(final List<TableData> tableList) {

        List<String> spinnerArray = new ArrayList<String>();
        // Position 0 is a prompt, so each table sits one position after its index in tableList.
        spinnerArray.add(context.getResources().getString(R.string.select_hall));

        for (int i = 0; i < tableList.size(); i++) {
            spinnerArray.add(tableList.get(i).getSecName());
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context, R.layout.hall_row, spinnerArray) {

            @Override
            public boolean isEnabled(int position) {
                // Disabling position 0 keeps the prompt from being picked in the dropdown;
                // getDropDownView greys it out as well.
                if (position == 0) {
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view =  super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {

                    tv.setTextColor(Color.GRAY);
                } else {

                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        spinnerArrayAdapter.setDropDownViewResource(R.layout.hall_row);
        // The listener is set before the adapter, and a Spinner reports its initial selection at
        // position 0. The position > 0 guard ignores that report and the prompt.
        spinnerTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                if (position > 0) {
                    // Picking position 2, for example, takes tableList index 1.
                    tableId = tableList.get(position - 1).getTBID();
                    // Removing the listener after the first real choice stops later selection
                    // changes from submitting the order again.
                    spinnerTables.setOnItemSelectedListener(null);
                    submitOrder(tableId);
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }


        });
        spinnerTables.setAdapter(spinnerArrayAdapter);

    }

    /**
     * tableCode is either the code the user typed or a TBID from the spinner, depending on how
     * many tables matched.
     */
    void submitOrder(String tableCode) {

        BillBody billBodyClass = new BillBody(context);

        try{
            RequestsInterface submit = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

            Call<BillResult> call = submit.saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/",billBodyClass.createJson(tableCode, localDetails, 0));

            call.enqueue(new Callback<BillResult>() {
                @Override
                public void onResponse(Call<BillResult> call, Response<BillResult> response) {
                    if (response.body() != null) {
                        String value = ((BillResponse) response.body().getResult().get(0)).getResult();

                        // The confirmation appears first; the session is then closed from an
                        // AsyncTask.
                        if (value.equals("success")) {
                            messageSuccessSubmit();
                            new AsyncTask(){
                                @Override
                                protected Object doInBackground(Object[] objects) {
                                    closeSession();

                                    return "success";
                                }

                                @Override
                                protected void onPostExecute(Object o) {
                                }
                            }.execute();
                        } else
                            messageFailedSubmit(((BillResponse) response.body().getResult().get(0)).getValue());
                    } else
                        messageFailedSubmit("error");
                }

                @Override
                public void onFailure(Call<BillResult> call, Throwable t) {
                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    btnSave.setEnabled(true);
                    closeSession();
                }
            });
        }catch (Exception e){
            messageFailedSubmit("error");
        }

    }

    /**
     * The cart is deleted only in the confirm handler, after both this alert and the dialog are
     * dismissed. Until the user confirms, the local order stays.
     */
    public void messageSuccessSubmit() {
        btnSave.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Good job!")
                .setContentText("Order Submitted")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        dismiss();
                        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(context);
                        localDataBaseManager.deleteCart();
                    }
                })
                .show();
    }

    /**
     * Shows the given text, re-enables save, and closes the session that authentication opened.
     */
    public void messageFailedSubmit(String value) {
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(value)
                .show();
        btnSave.setEnabled(true);
        closeSession();
    }

    /**
     * With company 3, branch 7 and password "a b", this returns the base URL followed by
     * "3/7/a%20b/".
     */
    private String urlAuthentication(String AuthenticationUrl, int companyID, int branchID, String s) {
        //add "/" to move on the next parameter
        return AuthenticationUrl + String.valueOf(companyID) + "/"
                + String.valueOf(branchID) + "/" + Uri.encode(s) + "/";
    }
}

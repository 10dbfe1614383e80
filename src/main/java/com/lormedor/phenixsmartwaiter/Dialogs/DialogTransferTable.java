/*
 * Shows a dialog that moves the order on the current table to another table in the same hall.
 * Showing the dialog runs onCreate. onCreate reads the stored settings, then calls findTable
 * straight away if a session id is already held, or opens an authentication session first and
 * calls findTable once it succeeds. findTable observes hall data, loadTables picks the hall
 * matching hallId, and loadTablesSpinner fills the spinner, whose selection sets toTableId. The
 * save button calls replaceTables only once a table is chosen, and a successful transfer closes
 * the dialog and starts MainActivity.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.Model.Halls;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.LormedorObserver.WaiterHalls;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogTransferTable extends Dialog {
    Context context;
    Settings settings ;
    /**
     * Reset to 0 in Initialize and set to 1 only after this dialog obtained a new session through
     * openAuthenticationSession.
     */
    public int saved =0;
    Button btnSave;

    LocalDataBaseManager localDataBaseManager;
    View progressBar;


    int currentTableId;
    /**
     * Destination table id. 0 means nothing is chosen, and the save button refuses to transfer
     * while it is 0. The spinner listener sets it.
     */
    int toTableId =0;
    /**
     * Hall whose tables are offered. loadTables compares it against each hall id.
     */
    int hallId;

    Spinner spinnerTables;
    int index =-1;
    boolean isClicked = false;

    List<Halls> hallsList=null;
    boolean connected = false;
    /**
     * Kept as fields so that onDetachedFromWindow can remove the exact observer registered in
     * findTable.
     */
    LiveData<HallResult> hallsLiveData;
    Observer<HallResult> hallsObserver;

    public DialogTransferTable(Context context,int hallId,int tableId) {
        super(context);
        this.context = context;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.currentTableId = tableId;
        this.hallId=hallId;
        // The layout must be set before show(), because show() runs onCreate the first time, and
        // onCreate looks up views by id.
        setContentView(R.layout.dialog_transfer_order);
        set_display_settings();
        show();
    }

    /**
     * Set Dialog Display Setting (Hight,width)
     */
    void set_display_settings() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int display_width = metrics.widthPixels;
        int display_height = metrics.heightPixels;
        WindowManager.LayoutParams params = new  WindowManager.LayoutParams();
        // Copies the current window attributes so that only gravity, width and height are
        // overridden below.
        params.copyFrom(getWindow().getAttributes());
        params.gravity= Gravity.CENTER;
        // Width is 95% of the screen width, so a 1080 px wide display gives (int)(1080 * 0.95) =
        // 1026 px.
        params.width = (int) (display_width *0.95f);

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getWindow().setAttributes(params);
    }


    /**
     * Initializes the dialog when it is created
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    void InitDialog(){
        Initialize();
        ImageView imageView_close = (ImageView)findViewById(R.id.imageView_close);

        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    void Initialize() {
        connected = true;
        settings = new Settings(context);

        spinnerTables =(Spinner) findViewById(R.id.spinnerTables);
        saved=0;
        progressBar = (View)findViewById(R.id.llProgressBar);

        btnSave=(Button) findViewById(R.id.btnSave);

        // Fills the static Settings fields that are read just below and by the request methods.
        settings.loadSettings();
        if(Settings.server_name != null && !Settings.server_name.isEmpty()){
            // An existing session is reused. Otherwise authentication must finish before the
            // tables can be fetched.
            if(Settings.session_id != "" && Settings.session_id != null) {
                findTable();
            }else{
                openAuthenticationSession();
            }
        }else{
            // Without a server name no request is made, so the spinner stays empty and toTableId
            // stays 0.
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.enter_setting))
                    .show();
        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Covers both the hint row and the state before the spinner is filled.
                if(toTableId==0)
                    Toast.makeText(context,context.getResources().getString(R.string.select_table) , Toast.LENGTH_LONG).show();
                else{
                    // Disabled so that a second tap cannot send a second transfer while this one
                    // is pending. The failure branches of replaceTables enable it again.
                    btnSave.setEnabled(false);
                    replaceTables();
                }
            }
        });

    }


    void replaceTables(){
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // The path is the transfer prefix followed by both ids. For example, current table 12 and
        // target 7 give prefix + "12/7/".
        Call<CloseTablesResult> request = requestsInterface.TransferTable(Settings.Transfertable+currentTableId+"/"+toTableId+"/");
        request.enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                // A transfer counts as successful only when the body exists, its result list is
                // non-empty and its first element is true. A null body, as on an HTTP error, falls
                // to the error branch.
                if(response.body()!=null && response.body().getResult().size()!=0
                        && response.body().getResult().get(0)==true){
                    SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                            .setContentText(context.getResources().getString(R.string.transfer_order_success));

                    alertDialog.show();

                    // Closing the success alert closes this dialog and opens MainActivity, so the
                    // caller's screen is rebuilt with the moved order.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            dismiss();
                            Intent i = new Intent(context, MainActivity.class);
                            context.startActivity(i);
                        }
                    });
                }else{
                    btnSave.setEnabled(true);

                    new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText(context.getResources().getString(R.string.error))
                            .setContentText(context.getResources().getString(R.string.transfer_order_failed))
                            .show();
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
                // Reached on network errors or when the response cannot be parsed. The button is
                // enabled so the user can retry.
                btnSave.setEnabled(true);

                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found))
                        .show();
            }
        });
    }




    /**
     * open new Authentication connection with server
     */
    void openAuthenticationSession(){
        // Reloaded here so the company id, branch id and password reflect the latest saved
        // settings.
        settings.loadSettings();
        int comp_id=Settings.compId,branch_id=Settings.branchId;
        String password = Settings.waiterPassword;

        btnSave.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        // Switches the shared Retrofit client's timeout mode before the instance is fetched below.
        // closeSession switches it back with false.
        RetrofitClient.changeTimeOut(true);

        // The stored session is cleared until a successful response supplies a new one.
        Settings.session_id="";

        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // Builds the URL as base + company + "/" + branch + "/" + password + "/", using
        // urlAuthentication.
        Call<Result> request = requestsInterface.getConnection(urlAuthentication(Settings.AuthenticationUrl,comp_id,branch_id,password));

        request.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if(response.body()!=null && response.body().getResult().size()!=0) {
                    String session_id = response.body().getResult().get(0).getSession();
                    String result = response.body().getResult().get(0).getResult();
                    if (result.equals("success")){
                        Settings.session_id = session_id;
                        // The session is stored with the "dssession=" prefix, which is the form
                        // every later read of Settings.session_id gets.
                        Settings.session_id = "dssession="+Settings.session_id;
                        saved=1;
                        findTable();
                    }  else if (result.equals("Error")) {
                        btnSave.setEnabled(true);
                        errorAuthentication(response.body().getResult().get(0).getErrorcode());
                    }
                }else{
                    btnSave.setEnabled(true);
                    // An empty or missing body is reported as code 0, which errorAuthentication
                    // shows as branch not found.
                    errorAuthentication(0);
                }
            }
            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                btnSave.setEnabled(true);
                progressBar.setVisibility(View.GONE);
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found))
                        .show();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer stops the activity-scoped LiveData from calling loadTables on this
        // dialog after it is gone.
        if(hallsLiveData!=null && hallsObserver!=null)
            hallsLiveData.removeObserver(hallsObserver);
    }

    /**
     * close Session Finish Authentication
     */
    void closeSession() {
        // Resets the timeout mode set by openAuthenticationSession. The session id is cleared
        // whether or not the server answers.
        RetrofitClient.changeTimeOut(false);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

        Call<CloseSessionClass> request= requestsInterface.closeConnection(Settings.closeSessionUrl);

        request.enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id="";
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id="";
            }
        });
    }

    /**
     * @param error_code error code which return from web services
     */
    public void errorSetting(int error_code) {
        // Only code 203 produces a message. Any other code shows nothing.
        if(error_code ==203){
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        }
    }

    /**
     * @param error_code error code which return from web services
     */
    public void errorAuthentication(int error_code) {

        // Maps 203 to invalid password, 0 to branch not found (also used for an empty response)
        // and 200 to the licence dialog. Other codes show nothing, but every path still hides the
        // progress bar and enables save.
        if(error_code ==203){
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        }else if(error_code ==0) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.not_found_branch))
                    .show();
        }else if(error_code ==200) {
            CheckRegisteration registeration =new CheckRegisteration(context);
            registeration.openDialogLicence("","");
        }
        progressBar.setVisibility(View.GONE);
        btnSave.setEnabled(true);
    }




    /**
     * select Tables From Ralation Tables
     */
    public void findTable() {
        // The context passed to the constructor must be a FragmentActivity. Otherwise this cast,
        // and the one in observe, throws ClassCastException.
        hallsLiveData = WaiterHalls.TableModel((FragmentActivity) context).getVolumesResponseLiveData();
        hallsObserver = new Observer<HallResult>() {
            @Override
            public void onChanged(HallResult hallResults) {
                // Null emissions are ignored. An empty result list shows a server error and clears
                // the session id, so the next check in Initialize authenticates again.
                if(hallResults!=null){
                    if(hallResults!=null) {
                        if(hallResults.getResult().size()!=0) {
                            // Only the halls of the first result entry are used.
                            hallsList = hallResults.getResult().get(0).getHalls();
                            loadTables(hallsList);
                        }else{
                            Toast.makeText(context,context.getResources().getString(R.string.server_not_found),Toast.LENGTH_LONG).show();
                            Settings.session_id = "";
                        }
                    }
                }
            }
        };
        // Observes with the activity as lifecycle owner, so updates stop when the activity is
        // destroyed, or earlier when onDetachedFromWindow removes the observer.
        hallsLiveData.observe(((FragmentActivity)context), hallsObserver);
    }



    /**
     * @param hallsList load table when this method called
     */
    public void loadTables(List<Halls> hallsList) {
        // Linear search for the hall whose id equals hallId, and the first match wins. If none
        // matches, the spinner is never filled and the progress bar stays visible.
        List<ResturantTables> resturantTablesList = null;
        for (int i = 0; i < hallsList.size(); i++) {
            if(hallsList.get(i).getId() == hallId) {
                resturantTablesList = hallsList.get(i).getTables();
                break;
            }
        }

        if(resturantTablesList !=null){
            loadTablesSpinner(resturantTablesList);
        }
    }

    /**
     * @param tableList set into spinner Halls
     */
    void loadTablesSpinner(final List<ResturantTables> tableList) {
        progressBar.setVisibility(View.GONE);
        btnSave.setEnabled(true);
        // Index 0 holds the hint text, so spinner position p maps to tableList entry p - 1.
        List<String> hallNames = new ArrayList<>();
        hallNames.add(context.getResources().getString(R.string.select_table));
        for (int i=0;i<tableList.size();i++){
            hallNames.add(tableList.get(i).getTBCode());
        }
        ArrayAdapter<String> arrayAdapter =new ArrayAdapter<String>(context,R.layout.hall_row,hallNames){

            @Override
            public boolean isEnabled(int position) {
                // Position 0 is only a hint, so it cannot be picked from the drop-down.
                if(position == 0){
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                }
                else {
                    return true;
                }
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                // The hint row is shown grey and real tables black, because convertView reuse
                // would otherwise carry colours between rows.
                if(position == 0){
                    tv.setTextColor(Color.GRAY);
                }
                else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        arrayAdapter.setDropDownViewResource(R.layout.hall_row);
        spinnerTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // Shifts past the hint. For example, position 3 gives tableList.get(2).getTbID(),
                // and position 0 resets the choice to 0.
                if (position > 0) {
                    toTableId = tableList.get(position - 1).getTbID();
                    }else{
                    toTableId =0;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter is set after the listener, so the spinner's initial selection of position 0
        // reaches onItemSelected and leaves toTableId at 0.
        spinnerTables.setAdapter(arrayAdapter);
    }

    /**
     * Success message for a submitted order. Confirming it closes both dialogs and empties the
     * local cart through a fresh LocalDataBaseManager.
     */
    public void messageSuccessSubmit(){
        btnSave.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Good job!")
                .setContentText("Order Submitted")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        dismiss();
                        LocalDataBaseManager dataBaseManager =new LocalDataBaseManager(context);
                        dataBaseManager.deleteCart();
                    }
                })
                .show();
    }
    /**
     * Shows the given message as an error and re-enables save so the action can be retried.
     */
    public void messageFailedSubmit(String message){
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(message)
                .show();
        btnSave.setEnabled(true);
    }
    /**
     * Builds the authentication URL from the base URL, company id, branch id and password
     */
    private String urlAuthentication(String AuthenticationUrl, int comp_id, int branch_id, String password) {
        // For example, company 3, branch 5 and password "pw" give base + "3/5/pw/". The password
        // goes into the path as given.
        String comp = String.valueOf(comp_id);
        String branch = String.valueOf(branch_id);
        String url = AuthenticationUrl+comp+"/"+branch+"/"+password+"/";
        return url;
    }
}

/*
 * A dialog that adds a table by its code, optionally in a chosen hall. The code can be typed into
 * the field or built from an on-screen PIN pad. Outside driver mode, halls come from a LiveData
 * source and fill a spinner whose first row is a disabled hint; selecting a row sets hallId, where
 * -1 means no hall. Save needs a non-empty code and, outside driver mode, a hall. It then calls
 * addTable directly when a session id is stored, or first authenticates through openNewSession,
 * which stores the session and then calls addTable. Settings.session_id and the HelperQuantity
 * hall fields are static state shared with other screens.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Branches;
import com.lormedor.phenixsmartwaiter.Model.Company;
import com.lormedor.phenixsmartwaiter.Model.Halls;
import com.lormedor.phenixsmartwaiter.LormedorObserver.AddTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.WaiterHalls;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogNewTable extends Dialog {
    Context context;
    LocalDataBaseManager localDataBaseManager;
    EditText etTableCode;
    ShowHidePasswordEditText etPassword;
    Button btnSave, btnCancel;
    LinearLayout Tableslayout;
    String tb_code, tableId;
    List<Company> companiesList;
    List<Branches> branchesList;
    Spinner spinnerTables;
    /**
     * This stays -1 until a real hall row is selected. submitTable treats -1 as "no hall" outside
     * driver mode.
     */
    int hallId = -1;
    int num = 0;
    public int saved = 0;
    boolean isClicked = false;
    List<HallResponse> tableList = null;
    List<Halls> hallsList = new ArrayList<>();
    View progressBar;
    Settings settings;

    /**
     * lastPinLength remembers the pad length from the previous change. Comparing it with the new
     * length tells a deletion from a new digit.
     */
    private PinLockListener mPinLockListener = new PinLockListener() {
        private int lastPinLength = 0;

        @Override
        public void onComplete(String pin) {
        }

        @Override
        public void onEmpty() {
            // When the pad is cleared, the field is cleared too and the length is reset, so the
            // next digit counts as an addition.
            tb_code = "";
            lastPinLength = 0;
            etTableCode.setText(tb_code);
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            // Starts from the field's current text, so anything typed there directly is kept. Only
            // the pad's newest character is appended, so field "12" and a pad pin ending in "5"
            // give "125". A shorter pad pin removes the field's last character.
            if (etTableCode.getText() != null)
                tb_code = etTableCode.getText().toString();
            if (pinLength < lastPinLength) {
                if (tb_code.length() > 0)
                    tb_code = tb_code.substring(0, tb_code.length() - 1);
            } else {
                tb_code += intermediatePin.charAt(intermediatePin.length() - 1);
            }
            // The new length is kept so the next change can be compared with it.
            lastPinLength = pinLength;
            etTableCode.setText(tb_code);
            // The cursor moves to the end so that typing in the field continues after the pad's
            // digits.
            etTableCode.setSelection(etTableCode.getText().toString().length());
        }
    };

    /**
     * show() runs onCreate and so InitDialog, which needs context and localDataBaseManager already
     * assigned.
     */
    public DialogNewTable(@NonNull Context context) {
        super(context);
        this.context = context;
        localDataBaseManager = new LocalDataBaseManager(context);

        setContentView(R.layout.dialog_add_table);
        show();
    }

    void set_display_settings() {
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = (int) (((float) screenWidth) * 0.95f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // InitDialog runs before hallIndex is copied into hallIndexSaved, so the copy is made once
        // the views and listeners exist.
        InitDialog();
        HelperQuantity.hallIndexSaved = HelperQuantity.hallIndex;
    }

    boolean connected = false;

    /**
     * The observer's lifecycle owner is the activity from FlavorHelper. The observer is not
     * removed after the first value, so each later emission refills the spinner while that
     * activity lives.
     */
    public void findHalls(){
        WaiterHalls.TableModel(FlavorHelper.GetFragmentActivity()).getVolumesResponseLiveData().
                observe(FlavorHelper.GetFragmentActivity(), new Observer<HallResult>() {
            @Override
            public void onChanged(@Nullable HallResult result) {
                if (result != null) {
                    // An empty result list shows the server error and clears the stored session,
                    // which makes the next save authenticate again through openNewSession.
                    if (result == null || (result.getResult() != null && result.getResult().size() == 0)) {
                        Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                        Settings.session_id = "";
                    } else {
                        tableList = result.getResult();
                        if (tableList != null) {
                            // Only the halls of the first response entry are used.
                            hallsList = tableList.get(0).getHalls();
                            loadHallsSpinner(hallsList);
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    void loadHallsSpinner(List<Halls> hallsList) {
        List<String> categories = new ArrayList<String>();
        categories.add(context.getResources().getString(R.string.select_hall));
        // The hint takes position 0, so each hall sits one position after its list index.
        for (int i = 0; i < hallsList.size(); i++) {
            categories.add(hallsList.get(i).getName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.hall_row, categories) {
            @Override
            public boolean isEnabled(int position) {
                // Returning false keeps the hint row from being selected in the dropdown.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };

        dataAdapter.setDropDownViewResource(R.layout.hall_row);
        spinnerTables.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = (String) parent.getItemAtPosition(position);

                // Because of the hint offset, halls [A id 4, B id 9] give rows [hint, A, B], and
                // picking row 2 reads index 1, so hallId becomes 9. Row 0 resets hallId to -1.
                if (position > 0) {
                    hallId = hallsList.get(position - 1).getId();
                } else {
                    hallId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerTables.setAdapter(dataAdapter);

        // A nonzero HelperQuantity.hallId preselects the matching hall at row j + 1. For id 9 in
        // the list above, j is 1 and row 2 is selected. With no match, the hint row stays selected
        // and hallId stays -1.
        if (HelperQuantity.hallId != 0) {
            for (int j = 0; j < hallsList.size(); j++) {
                if (hallsList.get(j).getId() == HelperQuantity.hallId) {

                    spinnerTables.setSelection(j + 1);
                    break;
                }
            }
        }
    }

    void InitDialog() {
        // Initialize runs first so etTableCode exists before the PIN listener, which writes into
        // it, is attached.
        Initialize();

        ImageView imageView_close = (ImageView) findViewById(R.id.imageView_close);
        progressBar = findViewById(R.id.llProgressBar);
        Tableslayout = (LinearLayout) findViewById(R.id.Tableslayout);
        spinnerTables = findViewById(R.id.spinnerTables);

        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final PinLockView mPinLockView = (PinLockView) findViewById(R.id.pin_lock_view);
        // The pad accepts up to 12 digits. Text typed directly into the field is not bound by this
        // length.
        mPinLockView.setPinLength(12);

        mPinLockView.setPinLockListener(mPinLockListener);

        btnSave = (Button) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code puts an error on the field and sends no request.
                if (TextUtils.isEmpty(etTableCode.getText())) {
                    etTableCode.setError(context.getResources().getString(R.string.table_code));
                } else {
                    submitTable();
                }
            }
        });

        // In driver mode no halls are loaded and the spinner is hidden. hallId stays -1, and
        // submitTable skips the hall check in that mode.
        if (!FlavorHelper.IsDriverMode())
            findHalls();
        else {
            spinnerTables.setVisibility(View.GONE);
        }

    }

    public void submitTable() {

        // Both modes follow the same path: authenticate when no session id is stored, otherwise
        // add directly. Only non-driver mode also requires a hall.
        if (FlavorHelper.IsDriverMode()) {
            if (Settings.session_id == "" || Settings.session_id == null) {
                openNewSession();
            } else {
                addTable();
            }
        } else {
            if (hallId == -1) {
                Toast.makeText(context, context.getResources().getString(R.string.select_hall), Toast.LENGTH_LONG).show();
            } else {

                if (Settings.session_id == "" || Settings.session_id == null) {
                    openNewSession();
                } else {
                    addTable();
                }
            }
        }
    }

    /**
     * This builds base + company/branch/password/deviceId. Company 3, branch 5, password "p" and
     * device "d" give base + "3/5/p/d". openNewSession calls this five-argument form.
     */
    private String urlAuthentication(String BASE_URL, int CompanyID, int branchID, String password, String deviceID) {
        String url = BASE_URL + String.valueOf(CompanyID) + "/" + String.valueOf(branchID) + "/" + password + "/" + deviceID;
        return url;
    }

    public void openNewSession() {
        int branch_id, comp_id;
        Settings settings = new Settings(context);
        // Loading the settings refreshes the static waiter password, branch id and company id read
        // below.
        settings.loadSettings();
        String pass = Settings.waiterPassword;
        branch_id = Settings.waiterbranchId;

        comp_id = Settings.waitercompId;
        progressBar.setVisibility(View.VISIBLE);

        // The longer timeout set here is switched back only after a successful login. Error paths
        // leave it on.
        RetrofitClient.changeTimeOut(true);
        // The old session is cleared before the request, so a failed login leaves no session and
        // the next save authenticates again.
        Settings.session_id = "";

        String IMEI = new CheckRegisteration(context).getDeviceId();

        RequestsInterface requestsInterface =
                RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<Result> call = requestsInterface.
                getConnection(urlAuthentication(Settings.AuthenticationUrl, comp_id, branch_id, pass, IMEI));


        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null) {
                    progressBar.setVisibility(View.GONE);
                    // Session, result text and error code are all read from the first element of
                    // the result list.
                    String session_id = response.body().getResult().get(0).getSession();
                    String result = response.body().getResult().get(0).getResult();
                    // On "success", the stored session becomes "dssession=" followed by the server
                    // value, and addTable then runs with that session. On "Error", the error code
                    // is passed to errorAuthentication. Any other text only hides the progress
                    // view.
                    if (result.equals("success")) {
                        Settings.session_id = session_id;
                        RetrofitClient.changeTimeOut(false);
                        Settings.session_id = "dssession=" + Settings.session_id;
                        addTable();
                    } else if (result.equals("Error")) {
                        errorAuthentication(response.body().getResult().get(0).getErrorcode());
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The model receives the selected hallId, which is -1 in driver mode, and the code text as it
     * is at call time.
     */
    public void addTable() {
        try {
            progressBar.setVisibility(View.VISIBLE);

            AddTableModel addTableModel = AddTableModel.TableModel(hallId, etTableCode.getText().toString(), this.context, FlavorHelper.GetFragmentActivity());
            addTableModel.getVolumesResponseLiveData().
                    observe(FlavorHelper.GetFragmentActivity(), new Observer<AddTableResult>() {
                        @Override
                        public void onChanged(@Nullable AddTableResult result) {
                            // The observer removes itself on its first value, so it reacts once
                            // and does not stay registered across later saves.
                            addTableModel.getVolumesResponseLiveData().removeObserver(this);
                            if (result != null) {
                                // A non-null result closes the dialog. A null one lets the model
                                // show its error, hides the progress view and re-enables save for
                                // a retry.
                                dismiss();
                            } else {
                                addTableModel.HandelErrorMessage(context);
                                progressBar.setVisibility(View.GONE);
                                btnSave.setEnabled(true);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception thrown while building or observing the model shows the table-exists
            // message. The progress view stays as it was.
            Toast.makeText(context, context.getResources().getString(R.string.table_exists), Toast.LENGTH_SHORT).show();
        }
    }

    void Initialize() {
        connected = true;
        etTableCode = findViewById(R.id.etTableCode);
    }

    @Override
    public void onDetachedFromWindow() {

        super.onDetachedFromWindow();
    }

    public void errorSetting(int errorCode) {
        // Only code 203 shows an alert here, with the invalid-password text. Every other code
        // shows nothing.
        if (errorCode == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        }

    }

    public void errorAuthentication(int errorCode) {

        // Code 203 means invalid password and 0 means branch not found; other codes show no alert.
        // In every case the progress view is hidden and save re-enabled so the user can retry.
        if (errorCode == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        } else if (errorCode == 0) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.not_found_branch))
                    .show();
        }
        progressBar.setVisibility(View.GONE);
        btnSave.setEnabled(true);
    }

    public void messageSuccessSubmit() {
        btnSave.setEnabled(true);
        progressBar.setVisibility(View.GONE);
        // Confirming the alert closes it and this dialog, then deletes the cart from the local
        // database.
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

    public void messageFailedSubmit(String error) {
        progressBar.setVisibility(View.GONE);
        new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(error)
                .show();
        btnSave.setEnabled(true);

    }

    /**
     * This three-credential overload puts branch before company, adds no device id and ends with a
     * slash. Branch 5, company 3 and "p" give base + "5/3/p/".
     */
    private String urlAuthentication(String BASE_URL, int branchID, int CompanyID, String password) {
        String url = BASE_URL + String.valueOf(branchID) + "/" + String.valueOf(CompanyID) + "/" + password + "/";
        return url;
    }
}

/*
 * A dialog that asks how many customers sit at a table and sends that count to the server for the
 * table it was opened for. The constructor sets the layout, sizes the window and shows the dialog
 * at once. Showing it runs onCreate and so InitDialog, which shows or hides the picker row from a
 * stored option and wires the done and cancel buttons. Done reads the number picker and passes its
 * value to submitCustomerCount. That method shows a progress view and sends an asynchronous
 * Retrofit request. A positive reply closes the dialog; any other outcome leaves it open after a
 * toast or with the progress view hidden.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.CustomerCountResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.shawnlin.numberpicker.NumberPicker;

import java.text.NumberFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class DialogCustomerNumber extends Dialog {
    Context context;
    LocalDataBaseManager localDataBaseManager;
    Spinner spinnerTables;
    int toTableId = 0;
    int hallId;
    public int saved = 0;
    int index = -1;
    boolean isClicked = false;
    FloatingTextButton done_button, cancel_button;
    Button btnSave;
    LinearLayout picker;
    int currentTableId;
    View progressBar, progressBar_cyclic;
    Settings settings;

    /**
     * The layout is set and the window sized before show(). show() runs onCreate and InitDialog,
     * which read localDataBaseManager and currentTableId, so those fields must be assigned first,
     * as they are here.
     */
    public DialogCustomerNumber(@NonNull Context context, int hallId, int currentTableId) {
        super(context);

        this.context = context;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.currentTableId = currentTableId;
        this.hallId = hallId;
        setContentView(R.layout.dialog_customer_number);
        set_display_settings();
        show();
    }


    void set_display_settings() {
        DisplayMetrics displaymetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());

        layoutParams.gravity = Gravity.CENTER;
        // The width is 95% of the screen width in pixels, truncated, so a 1080-pixel screen gives
        // a 1026-pixel dialog. The height follows the content.
        layoutParams.width = (int) (((float) screenWidth) * 0.95f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitDialog();
    }
    @SuppressLint("ClickableViewAccessibility")
    void InitDialog() {

        done_button = findViewById(R.id.done_button);
        cancel_button = findViewById(R.id.cancel_button);
        picker = findViewById(R.id.picker);

        // Boolean.parseBoolean returns true only for "true" in any letter case. Any other stored
        // value, including null, hides the picker row.
        if (Boolean.parseBoolean(localDataBaseManager.selectOptionByNumId(Settings.Ask_cust_Num).getOption_value()))  {
          picker.setVisibility(View.VISIBLE);
        } else {
            picker.setVisibility(View.GONE);
        }
        final NumberPicker numberPicker = (NumberPicker) findViewById(R.id.horizontal_number_picker);
        NumberFormat formatter = NumberFormat.getInstance(new Locale("en", "US"));
        String minValue = formatter.format(1);
        String maxValue = formatter.format(1);
        String currentValue = formatter.format(100);



        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is read when done is tapped, so the count sent is whatever the
                // picker shows at that moment.
                submitCustomerCount(numberPicker.getValue());
            }
        });

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    public void submitCustomerCount(int customerCount) {

        // The progress view is looked up here rather than in InitDialog. It is kept in a field so
        // both callbacks can hide it again.
        progressBar_cyclic = findViewById(R.id.progressBar_cyclic);
        progressBar_cyclic.setVisibility(View.VISIBLE);

        RequestsInterface requestsInterface=
                RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // The path is the configured prefix followed by table id, a slash and the count. Table 7
        // with 4 customers gives prefix + "7/4".
        Call<CustomerCountResult> call = requestsInterface.addCustomerCount
                (Settings.addCustomerTable+currentTableId+"/"+customerCount);
        // The call runs in the background and Retrofit delivers these callbacks on the main
        // thread, which lets them show toasts and touch views.
        call.enqueue(new Callback<CustomerCountResult>() {
                         @Override
                         public void onResponse(Call<CustomerCountResult> call, Response<CustomerCountResult> response) {
                             // A reply counts only with a body and a non-empty result list, and
                             // its first element decides. If that element is true, a success toast
                             // shows and the dialog closes. If it is false, the progress view is
                             // just hidden and the dialog stays open for another try.
                             if (response.body()!=null && response.body().getResult().size()!=0){
                                 progressBar_cyclic.setVisibility(View.GONE);
                                 if (response.body().getResult().get(0)){
                                     Toast.makeText(context, context.getResources().getString(R.string.customer_added_successfully)
                                        ,Toast.LENGTH_SHORT).show();
                                     dismiss();
                                 }
                             }
                           else {
                               // This branch runs for a null body or an empty result list.
                               Toast.makeText(context,
                                       context.getResources().getString(R.string.customer_added_failed),
                                       Toast.LENGTH_SHORT).show();
                               progressBar_cyclic.setVisibility(View.GONE);
                            }
                         }

                         @Override
                         public void onFailure(Call<CustomerCountResult> call, Throwable t) {
                             // This runs when the request could not complete or its response could
                             // not be converted.
                             Toast.makeText(context, context.getResources().getString(R.string.server_not_found)
                                     , Toast.LENGTH_SHORT).show();
                             progressBar_cyclic.setVisibility(View.GONE);
                         }

                     }
        );
    }
}

/*
 * Lets the user spread the bill total across payment methods and confirms only when the entered
 * amounts cover it. All state passes through static fields on Settings. The total comes from
 * Settings.total, and Settings.paymentList is shown in a RecyclerView and reset to zero amounts
 * when the dialog is created. On save, the checked entries with positive amounts go into
 * Settings.OrderPaymentlist and their sum into Settings.exists. Settings.IsSuccessPayment is set
 * to true only when validation passes.
 */
package com.lormedor.phenixsmartwaiter.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.Adapters.ListBaseAdapter;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Settings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DialogSelectPayment extends Dialog {

    Context context;
    RecyclerView recycleView;
    ImageView cancel_button;
    TextView txt_total;
    Button btnSave;
    int tableId;
    ListBaseAdapter Adapter;
    /**
     * total is copied from Settings.total at construction, but validation and the displayed total
     * read Settings.total directly.
     */
    double total = 0,submittedTotal = 0;

    public DialogSelectPayment(Context context,int tableId) {
        super(context);
        this.context = context;
        this.tableId = tableId;
        total = Settings.total;
        setContentView(R.layout.dialog_select_payment);
        set_display_settings();
        this.show();
    }

    /**
     * copyFrom keeps the window's other attributes; only gravity, width and height change. The
     * width is the full screen width (factor 1.00), and the height wraps the content.
     */
    void set_display_settings() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.gravity = Gravity.CENTER;
        params.width = (int) (screenWidth * 1.00f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitDialog();
    }

    /**
     * The loop runs after InitViews has set up the adapter, and it zeroes the amounts on the same
     * Payment objects. Each opening therefore starts from 0 on every method.
     */
    void InitDialog() {
        InitViews();
        for(int i=0;i<Settings.paymentList.size();i++){
            Settings.paymentList.get(i).setPaymentval(0);
        }
    }

    void InitViews() {
        recycleView =    findViewById(R.id.recycleView);
        cancel_button =    findViewById(R.id.cancel_button);
        btnSave     =    findViewById(R.id.btnSave);
        txt_total       =    findViewById(R.id.txt_total);
        InitCalls();
    }

    void InitCalls() {
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        InitRecycle();

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // OrginalList is the same list that InitRecycle handed to the adapter, so
                // validation sees the amounts entered in the rows.
                if (IsValidPayment(Settings.OrginalList))
                {
                    // Only the success path sets this flag. A failed check shows a toast and
                    // leaves the dialog open for another attempt.
                    Settings.IsSuccessPayment = true;
                    dismiss();

                }else {
                    Toast.makeText(context, context.getResources().getString(R.string.payment_not_valid), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * OrderPaymentlist is replaced on every call, so repeated taps on save never add duplicate
     * entries. An entry counts only if it is checked and its amount is above zero. Overpaying
     * passes; for example, with a total of 10.0, checked 4.5 and 6.0 give 10.5 >= 10.0, so the
     * check returns true. A null list sets exists to 0 and fails.
     */
    boolean IsValidPayment(List<Payment> paymentList){
        Settings.OrderPaymentlist = new ArrayList<>();
        double Exists = 0;
        BigDecimal exactSum = BigDecimal.ZERO;
        if(paymentList == null){
            Settings.exists = 0;
            return  false;
        }
        for(int i=0;i<paymentList.size();i++){
            if(paymentList.get(i).isChecked() && paymentList.get(i).getPaymentval()>0) {
                Exists += paymentList.get(i).getPaymentval();
                // The sum is kept in BigDecimal so the comparison with the total is exact.
                // BigDecimal.valueOf uses each double's shortest decimal form, so 0.1 + 0.2 sums
                // to exactly 0.3, while the double Exists holds 0.30000000000000004.
                exactSum = exactSum.add(BigDecimal.valueOf(paymentList.get(i).getPaymentval()));
                Settings.OrderPaymentlist.add(paymentList.get(i));
            }
        }

        Settings.exists = Exists;

        // The check passes when the exact sum equals or exceeds Settings.total. Settings.exists
        // keeps the double sum, which can differ from it in the last digits.
        return exactSum.compareTo(BigDecimal.valueOf(Settings.total)) >= 0;
    }

    void InitRecycle() {
        // String.valueOf on a double always shows a decimal part, so a total of 12 appears as
        // "12.0".
        txt_total.setText(String.valueOf(Settings.total));
        recycleView.setLayoutManager(new LinearLayoutManager(context));

        DividerItemDecoration itemDecor = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        itemDecor.setDrawable(ContextCompat.getDrawable(context, R.drawable.line_divider_inset));
        recycleView.addItemDecoration(itemDecor);

        // This assigns a reference, not a copy, so OrginalList and paymentList are one list
        // object.
        Settings.OrginalList = Settings.paymentList;

        Adapter = new ListBaseAdapter(Settings.paymentList, context);
        recycleView.setAdapter(Adapter);
    }
}

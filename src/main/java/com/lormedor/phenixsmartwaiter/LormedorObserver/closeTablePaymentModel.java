/*
 * Closes a table on the server with a list of payments and reports the outcome to the user.
 * TableModel fetches the activity-scoped instance and calls init, which builds a fresh
 * LormedorRepository and keeps the LiveData returned by getCloseTablePaymentData. Callers observe
 * that LiveData and pass each reply to HandelResult, which shows a success or error dialog and
 * clears the table's pending local order on success. On failure they call HandelErrorMessage,
 * which turns the repository's stored error body into a toast or a fallback message.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResultnew;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Retrofit.ResultTBCloseTbale;

import java.io.IOException;
import java.util.List;

public class closeTablePaymentModel extends AndroidViewModel {
    /**
     * Set only by init, so it is null before the first init call. Each later init call replaces
     * it, and observers of the earlier LiveData keep watching the old request.
     */
    private LiveData<CloseTablesResultnew> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    /**
     * ViewModelProviders returns the instance scoped to the activity, creating it on the first
     * call and reusing it afterwards. init is re-run on it every time, so each call starts a new
     * close request for tableID with paymentList.
     */
    public static closeTablePaymentModel TableModel(int tableID,List<Payment> paymentList, FragmentActivity Activity) {
        closeTablePaymentModel model = ViewModelProviders.of(Activity).get(closeTablePaymentModel.class);
        model.init(tableID,paymentList);
        return model;
    }


    public closeTablePaymentModel(@NonNull Application application) {
        super(application);


    }

    /**
     * This must run before getVolumesResponseLiveData or HandelErrorMessage. Until then, the
     * LiveData is null and lormedorRepository is unset.
     */
    public void init(int tableId, List<Payment> paymentList) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getCloseTablePaymentData(tableId,paymentList);
    }

    public LiveData<CloseTablesResultnew> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Reads only the first element of item's result list, so the reply must hold at least one.
     * Returns true for "success" and false for any other result text.
     */
    public boolean HandelResult(Context context, CloseTablesResultnew item, int tableId) {
        if (item.getResult().get(0).getResult().equals("success")) {
           SweetAlertDialog alertDialogss = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
           alertDialogss.setContentText(context.getResources().getString(R.string.table_closed))
                    .show();

            // After a successful close, the newest order for this table that was never submitted
            // is removed from the local database. If there is no such order, nothing is deleted.
            LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(context);
            Order lastUnSubmittedOrder = localDataBaseManager.selectLastUnSubmittedOrderByTableId(tableId);
            if (lastUnSubmittedOrder != null) {
                localDataBaseManager.deleteOrder(lastUnSubmittedOrder.getOrder_id());
            }


            return true;
        } else {
            // A failure reply with no value text shows no dialog, but the method still returns
            // false.
            if (item.getResult().get(0).getValue() != null) {
                SweetAlertDialog alertDialogss = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                alertDialogss.setTitleText(item.getResult().get(0).getValue())
                        .setContentText(context.getResources().getString(R.string.table_not_closed)).show();

            }
            return  false;
        }
    }

    /**
     * Needs init to have set lormedorRepository first. Does nothing when the repository holds no
     * error body.
     */
    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin = null;
            Gson gson = new Gson();

            try {
                // The body is parsed as ErrorLogin JSON. If it has no error field, the generic
                // CloseTable failure message is shown instead, and the same fallback is used when
                // reading the body throws IOException.
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
                if (errorLogin != null && errorLogin.getError() != null) {
                    Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
                }
                else {
                    FlavorHelper.HandelFailureMessage(context, "CloseTable");
                }
            }
            catch (IOException exception) {
                FlavorHelper.HandelFailureMessage(context, "CloseTable");
                return;
            }
        }
    }
}

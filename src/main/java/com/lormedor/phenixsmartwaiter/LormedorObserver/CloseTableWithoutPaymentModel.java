/*
 * Asks the server to close one table without payment and shows the outcome in SweetAlert dialogs.
 * The factory gets the activity-scoped instance and runs init with the table id, which takes the
 * LiveData of CloseTablesResultnew from a new LormedorRepository. The screen observes it and
 * passes the value to HandelResult, which returns whether the close succeeded. HandelErrorMessage
 * handles a failed request from the repository's stored error body.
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
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResultnew;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.ResultTBCloseTbale;

import java.io.IOException;

public class CloseTableWithoutPaymentModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<CloseTablesResultnew> volumesResponseLiveData ;
    /**
     * init runs on every call, so calling this again with another tableId replaces the LiveData
     * held by the same activity-scoped instance.
     */
    public static CloseTableWithoutPaymentModel TableModel(int tableId, FragmentActivity fragmentActivity) {

        CloseTableWithoutPaymentModel varClientModel = ViewModelProviders.of(fragmentActivity).get(CloseTableWithoutPaymentModel.class);
        varClientModel.init(tableId);
        return varClientModel;

    }
    public CloseTableWithoutPaymentModel(@NonNull Application application) {
        super(application);

    }

    public void init(int tableId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getCloseTableResponseLiveData(tableId);
    }

    public LiveData<CloseTablesResultnew> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    /**
     * Returns true only when the first result item's text is exactly "success". For example,
     * [{result:"success"}] shows the bill_printed dialog and returns true, while [{result:"Table
     * busy"}] shows an error dialog reading "Table busy" and returns false. A null or empty list
     * leaves messageResult as "" and ends in the table_not_closed dialog.
     */
    public boolean HandelResult(Context context, CloseTablesResultnew result) {

        // Starting with empty text lets an absent or empty result list reach the fallback dialog
        // without a null check.
        String messageResult = "";
        if (result.getResult() != null && result.getResult().size() != 0) {
            // The first item is cast to ResultTBCloseTbale. Its getResult may be null, which both
            // the equals call below and the emptiness check tolerate.
            messageResult = ((ResultTBCloseTbale) result.getResult().get(0)).getResult();
        }
        // Putting the constant first keeps this false rather than throwing when messageResult is
        // null.
        if ("success".equals(messageResult)) {
            new cn.pedant.SweetAlert.SweetAlertDialog(context, cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE)
                    .setContentText(context.getResources().getString(R.string.bill_printed))
                    .show();
            return true;
        } else {
            // Show the server's own message only when it has text.
            if (messageResult != null && !messageResult.isEmpty()) {
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getResources().getString(R.string.error))
                        .setContentText(messageResult)
                        .show();
            } else {
                // Reached when the result list is empty or the server item's own result is null or empty.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getResources().getString(R.string.error))
                        .setContentText(context.getResources().getString(R.string.table_not_closed))
                        .show();
            }
            return false;
        }
    }
    public void HandelErrorMessage(Context context){
        // Requires init to have run. A missing error body shows nothing.
        if(lormedorRepository.errorBody!=null) {

            Gson gson = new Gson();
            ErrorLogin message=null;
            try {
                // A read failure leads to the generic message tagged CloseTable, and the return
                // skips the check below.
                message = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context, "CloseTable");
                return;
            }
            if (message != null && message.getError()!=null) {
                Toast.makeText(context, message.getError().toString(), Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "CloseTable");
            }
        }
    }


}

/*
 * Asks the repository for a print-bill result for one table and turns that result, or the error
 * body a failed call leaves behind, into dialogs and toasts. The static factory fetches the
 * activity-scoped instance and calls init, which creates a repository and keeps the LiveData it
 * returns. A screen observes that LiveData, passes each delivered value to HandelResult, and calls
 * HandelErrorMessage when the call failed. Both handlers rely on init having run first, because
 * they read the repository or data that init sets up.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;

import java.io.IOException;

public class PrintTableModel extends AndroidViewModel{

    /**
     * ViewModelProviders returns the same instance for the same activity, so calling this again
     * reruns init on that instance. That replaces its repository and LiveData with a fresh request
     * for the new table id.
     */
    public static PrintTableModel PrintTableModel(final int TableId, FragmentActivity fragmentActivity)
    {
        PrintTableModel model = ViewModelProviders.of(fragmentActivity).get(PrintTableModel.class);
        model.init(TableId);
        return model;
    }

    public PrintTableModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<CloseTablesResult> volumesResponseLiveData;

    public void init(int TableID) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getVolumesResponseLiveData(TableID);
    }

    public LiveData<CloseTablesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }
    /**
     * Returns true only when the first element of the result list is true; a null or empty list
     * counts as a failure. For example, a list holding true shows the success dialog and returns
     * true. An empty list with a non-null error string shows that string in an error dialog and
     * returns false.
     */
    public boolean HandelResult(Context context,CloseTablesResult TablesResult)
    {
        boolean result = false;
        if(TablesResult.getResult() == null || TablesResult.getResult().size() == 0)
            result = false;
        else
            result = TablesResult.getResult().get(0);
        if(result)
        {
            SweetAlertDialog s = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
            s.setContentText(context.getResources().getString(R.string.bill_printed));
            s.show();
            return  true;
        }
        else {
            // The server's error text is used when present; the localized not-printed message is
            // the fallback.
            if (TablesResult.getError() != null) {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getResources().getString(R.string.error))
                        .setContentText(TablesResult.getError());
                dialog.show();
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText(context.getResources().getString(R.string.error))
                        .setContentText(context.getResources().getString(R.string.bill_not_printed));
                dialog.show();
            }
        return  false;
        }
    }

    /**
     * Does nothing unless the repository kept an error body; otherwise it parses that body as
     * ErrorLogin JSON and shows its error in a short toast.
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null) {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                // Reading the body can throw IOException, in which case the generic failure helper
                // is shown and the method returns before parsing.
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context,"printTable");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureMessage(context,"PrintTable");
        }
    }
}

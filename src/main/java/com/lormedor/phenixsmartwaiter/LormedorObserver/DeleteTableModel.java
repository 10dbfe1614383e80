/*
 * Backs a table-deletion screen with a LiveData result. TableModel fetches the activity-scoped
 * instance and calls init, which builds a new LormedorRepository and takes the delete-result
 * LiveData for the given table id and context. The UI observes that LiveData through the getter.
 * On failure it calls HandelErrorMessage, which reads the error body from that same repository, so
 * init must come first.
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

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;

import java.io.IOException;

public class DeleteTableModel extends AndroidViewModel {


    /**
     * Holds the LiveData handed out by the repository; it is null until init runs.
     */
    private LiveData<AddTableResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    /**
     * ViewModelProviders hands back one cached instance per activity, so repeated calls reuse the
     * object but still rerun init, which replaces the repository and the LiveData. A LiveData
     * fetched from an earlier call is then no longer the one the getter returns.
     */
    public static DeleteTableModel TableModel(int TableId, final Context context, FragmentActivity activity) {
        DeleteTableModel fakirListModel = ViewModelProviders.of(activity).get(DeleteTableModel.class);
        fakirListModel.init(TableId,context);
        return fakirListModel;
    }

    public DeleteTableModel(@NonNull Application application) {
        super(application);
    }

    public void init(int TableId, final Context context) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getDeleteTableData(TableId,context);
    }

    public LiveData<AddTableResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Call only after init, since lormedorRepository is assigned there. Does nothing without an
     * error body. Otherwise it shows the server's error text, or falls back to the failure handler
     * tagged "AddTable" when the body cannot be read or has no error.
     */
    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin;
            Gson gson = new Gson();
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context, "AddTable");
                return;
            }
            if (errorLogin != null && errorLogin.getError() !=null) {
                Toast.makeText(context, errorLogin.getError().toString() ,Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "AddTable");
            }
        }
    }

    public void HandelResult(Context context, PaymentResultNew response) {
    }
}

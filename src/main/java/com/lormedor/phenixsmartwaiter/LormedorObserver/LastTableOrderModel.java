/*
 * Loads the last order of a desk as LiveData and, from a loaded result, sets the shared bill
 * totals in Settings. The static factory gets the activity-scoped instance and calls init with the
 * desk id, which creates a LormedorRepository and takes its last-order LiveData. The UI then calls
 * HandelResult with a received result, or HandelErrorMessage, which reads the error body from that
 * repository.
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
import com.google.gson.JsonParseException;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.DetTaxResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Settings;

import java.io.IOException;

public class LastTableOrderModel extends AndroidViewModel {
    private LiveData<DetailsResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    public static LastTableOrderModel PrintTableModel(int DeskId, FragmentActivity activity) {
        LastTableOrderModel fakirListModel = ViewModelProviders.of(activity).get(LastTableOrderModel.class);
        fakirListModel.init(DeskId);
        return fakirListModel;
    }

    public LastTableOrderModel(@NonNull Application application) {
        super(application);
    }

    public void init(int DeskId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getLastOrderData(DeskId);
    }

    public LiveData<DetailsResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Casts the first result element to DetTaxResult, so getResult() must be non-empty and hold
     * that type first. It returns true and sets Settings.total and Settings.remaining only when
     * the bill has at least one detail line and a non-zero total. For example, a total of 25 with
     * two detail lines sets both to 25, while a total of 0 leaves Settings untouched and returns
     * false.
     */
    public boolean HandelResult(Context context, DetailsResult response) {
        if (((DetTaxResult) response.getResult().get(0)).getBilldetail() != null
                && ((DetTaxResult) response.getResult().get(0)).getBilldetail().size() != 0
                && ((DetTaxResult) response.getResult().get(0)).getBillTotal() != 0) {
            Settings.total = ((DetTaxResult) response.getResult().get(0)).getBillTotal();
            Settings.remaining = Settings.total;
            return true;
        }
        return false;
    }


    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin;
            Gson gson = new Gson();
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException | JsonParseException e) {
                FlavorHelper.HandelFailureMessage(context, "LastTableOrder");
                return;
            }
            if (errorLogin != null && errorLogin.getError() !=null) {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "LastTableOrder");
            }
        }
    }

}

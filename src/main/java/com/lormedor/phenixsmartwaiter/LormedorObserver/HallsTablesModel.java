/*
 * Loads the hall list as LiveData with no parameters. The static factory gets the activity-scoped
 * instance and calls init, which creates a LormedorRepository and takes its hall-result LiveData.
 * When the call fails, HandelErrorMessage turns the repository's error body into a toast or a
 * generic failure message, so init must have run before it.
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
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;

import java.io.IOException;

public class HallsTablesModel extends AndroidViewModel {


    private LiveData<HallResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    public static HallsTablesModel TableModel(FragmentActivity activity) {
        HallsTablesModel fakirListModel = ViewModelProviders.of(activity).get(HallsTablesModel.class);
        fakirListModel.init();
        return fakirListModel;
    }

    public HallsTablesModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.geHallResultLiveData();
    }

    public LiveData<HallResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Does nothing without an error body. Otherwise the body text is parsed as ErrorLogin, and its
     * error text is toasted when present; a read failure or a missing error falls back to the
     * failure handler tagged "GetHalls".
     */
    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin;
            Gson gson = new Gson();
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context, "GetHalls");
                return;
            }
            if (errorLogin != null && errorLogin.getError() !=null) {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "GetHalls");
            }
        }
    }

}

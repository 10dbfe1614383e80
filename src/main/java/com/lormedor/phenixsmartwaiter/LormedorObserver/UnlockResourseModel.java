/*
 * Requests the unlock list from the repository and reports failed calls from the repository's
 * error body. The static factory returns the activity-scoped instance after init has created a
 * repository and stored the LiveData a screen observes. HandelErrorMessage reads that same
 * repository, so init must run first.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.UnlockListResult;

import java.io.IOException;

public class UnlockResourseModel extends AndroidViewModel {

    /**
     * Reruns init on each call, replacing the repository and LiveData.
     */
    public static UnlockResourseModel TableModel( final FragmentActivity fragmentActivity)
    {
        UnlockResourseModel model = ViewModelProviders.of(fragmentActivity).get(UnlockResourseModel.class);
        model.init();
        return model;
    }

    public UnlockResourseModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<UnlockListResult> volumesResponseLiveData;

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getUnlockListResultData();
    }

    public LiveData<UnlockListResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Acts only when an error body exists: its JSON is parsed as ErrorLogin and the error is shown
     * as a short toast. Otherwise the failure helper without reset is shown with the label "Unlock
     * resourses".
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null) {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                // An IOException while reading the body skips parsing and shows the same helper.
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Unlock resourses");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Unlock resourses");
        }
    }
}

/*
 * Requests session data from the repository and reports problems with it as toasts or through the
 * shared failure helper. The static factory returns the activity-scoped instance after init has
 * created a repository and stored the LiveData it returns. HandelErrorMessage first tries the
 * repository's error body and, when there is none, falls back to the value that LiveData currently
 * holds.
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
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;

import java.io.IOException;

public class SessionModel extends AndroidViewModel {
    /**
     * Each call reruns init on the shared instance, replacing the repository and LiveData.
     */
    public static SessionModel PrintTableModel(Context Context, FragmentActivity fragmentActivity)
    {
        SessionModel model = ViewModelProviders.of(fragmentActivity).get(SessionModel.class);
        model.init(Context);
        return model;
    }

    public SessionModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<Result> volumesResponseLiveData;

    public void init(Context context) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getSessionData(context);
    }
    public LiveData<Result> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }
    /**
     * Reading the error body may throw IOException; in that case the "Open Session" failure
     * message is shown and the method returns early.
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null)
        {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context,"Open Session");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureMessage(context,"Open Session");
        }
        else {
            // Without an error body, the message comes from the current LiveData value: the first
            // entry, cast to ConnectionResponse, is toasted if its value is non-null. A missing
            // LiveData, a value not yet delivered, a null or empty result list, or a null entry
            // value each lead to the generic failure message.
            if(volumesResponseLiveData != null && volumesResponseLiveData.getValue() != null) {
                if (volumesResponseLiveData.getValue().getResult() != null && volumesResponseLiveData.getValue().getResult().size() != 0)
                {
                    if(((ConnectionResponse) volumesResponseLiveData.getValue().getResult().get(0)).getValue() != null)
                        Toast.makeText(context, ((ConnectionResponse) volumesResponseLiveData.getValue().getResult().get(0)).getValue(), Toast.LENGTH_SHORT).show();
                    else
                        FlavorHelper.HandelFailureMessage(context,"Open Session");
                }
                else
                    FlavorHelper.HandelFailureMessage(context,"Open Session");
            }
            else
                FlavorHelper.HandelFailureMessage(context,"Open Session");
        }
    }

    /**
     * Shows a fixed toast and looks at no session data.
     */
    public void HandelEmptySession(Context context)
    {
        Toast.makeText(context, "Empty Session", Toast.LENGTH_SHORT).show();
    }
}

/*
 * Requests the waiter's session data from the repository and reports failures with the label "Open
 * Waiter Session". The static factory returns the activity-scoped instance after init has created
 * a repository and stored the LiveData from getWaiterSessionData, which the screen observes.
 * HandelErrorMessage prefers the repository's error body and otherwise falls back to the value
 * that LiveData currently holds.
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

public class SessionWaiterModel extends AndroidViewModel {
    /**
     * Calling again reruns init on the same instance, so the old LiveData is replaced. A screen
     * must then observe the one returned by getVolumesResponseLiveData.
     */
    public static SessionWaiterModel PrintTableModel(Context Context, FragmentActivity fragmentActivity)
    {
        SessionWaiterModel model = ViewModelProviders.of(fragmentActivity).get(SessionWaiterModel.class);
        model.init(Context);
        return model;
    }

    public SessionWaiterModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<Result> volumesResponseLiveData;

    public void init(Context context) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getWaiterSessionData(context);
    }
    public LiveData<Result> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null)
        {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                // If the body cannot be read, the failure helper is shown and parsing is skipped.
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
        }
        else {
            // With no error body, the first result entry's value is toasted when present. Any
            // missing piece, from the LiveData itself down to that value, leads to the failure
            // helper instead.
            if(volumesResponseLiveData != null && volumesResponseLiveData.getValue() != null) {
                if (volumesResponseLiveData.getValue().getResult() != null && volumesResponseLiveData.getValue().getResult().size() != 0)
                {
                    if(((ConnectionResponse) volumesResponseLiveData.getValue().getResult().get(0)).getValue() != null)
                        Toast.makeText(context, ((ConnectionResponse) volumesResponseLiveData.getValue().getResult().get(0)).getValue(), Toast.LENGTH_SHORT).show();
                    else
                        FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
                }
                else
                    FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
            }
            else
                FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
        }
    }

    /**
     * An empty session is reported through the failure helper rather than a fixed toast as in
     * SessionModel.
     */
    public void HandelEmptySession(Context context)
    {
        FlavorHelper.HandelFailureMessage(context,"Open Waiter Session");
    }
}

/*
 * Requests the waiter's hall list from the repository and exposes it as LiveData, with no result
 * or error handling of its own.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;

public class WaiterHalls extends AndroidViewModel{
    /**
     * Returns the activity-scoped instance after rerunning init, so each call starts a new request
     * and replaces the LiveData that getVolumesResponseLiveData returns.
     */
    public static WaiterHalls TableModel(final FragmentActivity fragmentActivity)
    {
        WaiterHalls model = ViewModelProviders.of(fragmentActivity).get(WaiterHalls.class);
        model.init();
        return model;
    }

    public WaiterHalls(Application application) {
        super(application);
    }

    private LormedorRepository lormedorRepository;
    private LiveData<HallResult> volumesResponseLiveData;

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getHallResultData();
    }

    public  LiveData<HallResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }
}

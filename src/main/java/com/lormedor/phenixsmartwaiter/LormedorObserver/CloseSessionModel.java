/*
 * Exposes the close-session request as LiveData of CloseSessionClass for an activity-scoped view
 * model. The static factory fetches the instance and calls init, which creates a
 * LormedorRepository and keeps the LiveData it returns for getVolumesResponseLiveData.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;

public class CloseSessionModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<CloseSessionClass> volumesResponseLiveData ;
    /**
     * Each call re-runs init, so the returned instance holds a new repository and LiveData even
     * when the activity already had one.
     */
    public static CloseSessionModel TableModel( FragmentActivity fragmentActivity) {

        CloseSessionModel varClientModel = ViewModelProviders.of(fragmentActivity).get(CloseSessionModel.class);
        varClientModel.init();
        return varClientModel;

    }
    public CloseSessionModel(@NonNull Application application) {
        super(application);

    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getCloseSessionData();
    }

    public LiveData<CloseSessionClass> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    public void HandelResult(Context context ){



    }
    public void HandelErrorMessage(Context context){
    }


}

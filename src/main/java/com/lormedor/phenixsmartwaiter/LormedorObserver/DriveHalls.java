/*
 * Exposes drive-hall data for a user id as LiveData. The static factory gets the activity-scoped
 * instance, and init creates a LormedorRepository and keeps the LiveData it returns for that user.
 * The UI observes it through the getter.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.Retrofit.DriveHallResponse;

public class DriveHalls extends AndroidViewModel {


    private LiveData<DriveHallResponse> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    /**
     * Reruns init on each call, so a second call on the same activity swaps in a fresh LiveData
     * for the new UserId.
     */
    public static DriveHalls TableModel(int UserId, FragmentActivity activity) {
        DriveHalls fakirListModel = ViewModelProviders.of(activity).get(DriveHalls.class);
        fakirListModel.init(UserId);
        return fakirListModel;
    }

    public DriveHalls(@NonNull Application application) {
        super(application);
    }

    public void init(int UserId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getDriveHallData(UserId);
    }

    public LiveData<DriveHallResponse> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

}

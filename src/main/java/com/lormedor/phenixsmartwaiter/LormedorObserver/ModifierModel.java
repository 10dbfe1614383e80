/*
 * Exposes modifier data as LiveData. The static factory gets the activity-scoped instance and
 * calls init, which creates a LormedorRepository and keeps the modifier LiveData it returns. The
 * UI observes it through the getter.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.Retrofit.ModifierResult;
import com.lormedor.phenixsmartwaiter.Retrofit.StoragesResult;

public class ModifierModel extends AndroidViewModel {
    private LiveData<ModifierResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    /**
     * init reruns on each call even when ViewModelProviders returns the activity's cached
     * instance, so the repository and the LiveData are replaced; an observer on the old LiveData
     * does not see the new one.
     */
    public static ModifierModel TableModel(FragmentActivity activity) {
        ModifierModel fakirListModel = ViewModelProviders.of(activity).get(ModifierModel.class);
        fakirListModel.init();
        return fakirListModel;
    }

    public ModifierModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.geModifierResultLiveData();
    }

    public LiveData<ModifierResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    public void HandelErrorMessage(Context context) {

    }

    public void HandelResult(Context context, StoragesResult response, DataBaseManager dataBaseManager) {
    }
}

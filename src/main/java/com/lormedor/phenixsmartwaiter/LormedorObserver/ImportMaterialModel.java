/*
 * Exposes the materials of one category as LiveData. The static factory gets the activity-scoped
 * instance and calls init with the category id, which creates a LormedorRepository and keeps the
 * LiveData it returns. The UI observes it through the getter.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.lormedor.phenixsmartwaiter.Retrofit.MaterialsResult;

public class ImportMaterialModel extends AndroidViewModel {
    private LiveData<MaterialsResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    /**
     * Each call reruns init, so switching CategoryId on the same activity replaces the LiveData
     * the getter returns.
     */
    public static ImportMaterialModel TableModel(int CategoryId, FragmentActivity activity) {
        ImportMaterialModel fakirListModel = ViewModelProviders.of(activity).get(ImportMaterialModel.class);
        fakirListModel.init(CategoryId);
        return fakirListModel;
    }

    public ImportMaterialModel(@NonNull Application application) {
        super(application);
    }

    public void init(int CategoryId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getAllMaterialResponseLiveData(CategoryId);
    }

    public LiveData<MaterialsResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

}

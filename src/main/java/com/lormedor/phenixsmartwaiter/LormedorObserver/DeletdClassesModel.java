/*
 * Fetches, for a given log id, the classes removed on the server and applies the removal to the
 * local database. The factory gets the activity-scoped instance and runs init, which takes the
 * LiveData of DeletedClassesResult from a new LormedorRepository. The screen observes it and hands
 * each value to HandelDeletedResult together with its DataBaseManager.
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
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;

public class DeletdClassesModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<DeletedClassesResult> volumesResponseLiveData ;


    /**
     * Each call re-runs init with the new logId and replaces the LiveData on the shared instance.
     */
    public static DeletdClassesModel TableModel(String logId,FragmentActivity fragmentActivity) {

        DeletdClassesModel varClientModel = ViewModelProviders.of(fragmentActivity).get(DeletdClassesModel.class);
        varClientModel.init(logId);
        return varClientModel;

    }
    public DeletdClassesModel(@NonNull Application application) {
        super(application);

    }

    public void init(String logId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getDeletdCategoriesResponseLiveData(logId);
    }

    public LiveData<DeletedClassesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    /**
     * Runs on the calling thread and requires getResult() to be non-null. The first response
     * supplies both the items to delete and the max_trnlg_id value. Deletion comes first, so if
     * deleteClasses throws, storeClassesLog is never reached; an empty result list touches
     * neither.
     */
    public void HandelDeletedResult(Context context, DeletedClassesResult result, DataBaseManager dataBaseManager){
            if (result.getResult().size() != 0) {
                dataBaseManager.deleteClasses(((DeletedClassesResult.DeletedClassesResponse) result.getResult().get(0)).getItems());
                dataBaseManager.storeClassesLog(((DeletedClassesResult.DeletedClassesResponse) result.getResult().get(0)).getMax_trnlg_id());
            }

    }


}

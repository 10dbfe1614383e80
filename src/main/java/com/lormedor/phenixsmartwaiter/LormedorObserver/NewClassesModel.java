/*
 * Fetches category changes after a given max_trnlg_id as LiveData and applies a received result to
 * the local database. The static factory gets the activity-scoped instance and calls init, which
 * creates a LormedorRepository and takes its new-categories LiveData for that id. The UI then
 * passes the result to one of two handlers, which differ only in how the classes are written.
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
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Retrofit.ClassesResult;

import java.util.List;

public class NewClassesModel extends AndroidViewModel {
    private LiveData<ClassesResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    public static NewClassesModel TableModel(String max_strn_id,FragmentActivity activity) {
        NewClassesModel fakirListModel = ViewModelProviders.of(activity).get(NewClassesModel.class);
        fakirListModel.init(max_strn_id);
        return fakirListModel;
    }

    public NewClassesModel(@NonNull Application application) {
        super(application);
    }

    public void init(String max_trnlg_id) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getNewCategoriesResponseLiveData(max_trnlg_id);
    }

    public LiveData<ClassesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Skips all work when the result list or its first element's class list is empty, so the
     * stored log id only advances when classes arrive. This handler writes the classes through
     * updateClasses.
     */
    public void HandelNewResult(Context context, ClassesResult response, DataBaseManager dataBaseManager) {
        if (response.getResult().size() != 0) {
            List<Classes> classesList = response.getResult().get(0).getClasseses();
            if (classesList.size() != 0) {
                dataBaseManager.updateClasses(classesList);
                dataBaseManager.storeClassesLog(response.getResult().get(0).getMax_trnlg_id());
            }
        }
    }

    /**
     * Keeps the same guards and log write as HandelNewResult but writes through storeNewClasses;
     * both handlers run on the calling thread.
     */
    public void HandelClassesResult(Context context, ClassesResult response, DataBaseManager dataBaseManager) {
        if (response.getResult().size() != 0) {
            List<Classes> classesList = response.getResult().get(0).getClasseses();
            if (classesList.size() != 0) {
                dataBaseManager.storeNewClasses(classesList);
                dataBaseManager.storeClassesLog(response.getResult().get(0).getMax_trnlg_id());
            }
        }

    }
}

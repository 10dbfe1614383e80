/*
 * Fetches the full category list as LiveData and writes a received result to the local database.
 * The static factory gets the activity-scoped instance and calls init, which creates a
 * LormedorRepository and takes its categories LiveData. The UI then passes a result to
 * HandelResult, which stores the classes off the main thread, or calls HandelErrorMessage, which
 * reads the error body from that same repository.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.Retrofit.ClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;

import java.io.IOException;
import java.util.List;

public class ImportCategoriesModel extends AndroidViewModel {
    private LiveData<ClassesResult> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    public static ImportCategoriesModel TableModel(FragmentActivity activity) {
        ImportCategoriesModel fakirListModel = ViewModelProviders.of(activity).get(ImportCategoriesModel.class);
        fakirListModel.init();
        return fakirListModel;
    }

    public ImportCategoriesModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getAllCategoriesResponseLiveData();
    }

    public LiveData<ClassesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Expects getResult() to hold at least one element, since only the first is read, both for the
     * class list and for its max_trnlg_id. The database work runs in an AsyncTask, so it stays off
     * the main thread. The method returns before that work finishes, and nothing is reported on
     * completion.
     */
    public void HandelResult(final Context context, final ClassesResult response, final DataBaseManager dataBaseManager) {
        final List<Classes> classesList = response.getResult().get(0).getClasseses();
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Inside the task the classes are stored first, then all local orders are deleted,
                // and only then is the max_trnlg_id from the same result recorded.
                dataBaseManager.storeClasses(classesList);
                dataBaseManager.localDataBaseManager.deleteAllOrders();
                dataBaseManager.storeNewClassesLog(response.getResult().get(0).getMax_trnlg_id());
                return "success";
            }

            @Override
            protected void onPostExecute(Object o) {

            }
        }.execute();
    }

    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin;
            Gson gson = new Gson();
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                // Uses the without-reset variant of the failure handler, tagged "GetCategories",
                // unlike the hall and table models; the same fallback covers a parsed body without
                // an error text.
                FlavorHelper.HandelFailureWithoutResetMessage(context, "GetCategories");
                return;
            }
            if (errorLogin != null && errorLogin.getError() !=null) {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureWithoutResetMessage(context, "GetCategories");
            }
        }
    }

}

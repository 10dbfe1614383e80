/*
 * Loads storage records from the repository, saves a non-empty list to the local database on a
 * background thread, and reports failed calls from the repository's error body. The static factory
 * fetches the activity-scoped instance and runs init, which creates the repository and keeps the
 * LiveData. A screen observes that LiveData before calling HandelResult or HandelErrorMessage.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.DataBase.DataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.StoragesResult;

import java.io.IOException;
import java.util.List;

public class StorageModel extends AndroidViewModel {


    /**
     * Reruns init on the shared instance each call, so a new request replaces the previous
     * LiveData.
     */
    public static StorageModel TableModel(final FragmentActivity fragmentActivity)
    {
        StorageModel model = ViewModelProviders.of(fragmentActivity).get(StorageModel.class);
        model.init();
        return model;
    }

    public StorageModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<StoragesResult> volumesResponseLiveData;

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.geStoragesResultLiveData();
    }

    public LiveData<StoragesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * Only the first element of the result list is used, as a raw List of storage records; when it
     * is empty nothing is written.
     */
    public void HandelResult(Context context,StoragesResult resultObject, final DataBaseManager dataBaseManager)
    {
        final List clientsList = (List) resultObject.getResult().get(0);
        if(clientsList.size() != 0)
        {
            // storeStorages runs in doInBackground so the write stays off the main thread. The
            // empty onPostExecute means completion is not reported.
            new AsyncTask(){

                @Override
                protected Object doInBackground(Object[] objects) {
                    dataBaseManager.storeStorages(clientsList);
                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {
                }
            }.execute();
        }
    }

    /**
     * Must run after init; it acts only when the repository kept an error body, and its fallbacks
     * carry the label "Get storage".
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null) {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Get storage");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Get storage");

        }
    }
}

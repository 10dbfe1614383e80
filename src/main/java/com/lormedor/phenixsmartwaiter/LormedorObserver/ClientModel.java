/*
 * Loads the client list through LormedorRepository, exposes it as LiveData of ClientsResult, and
 * writes a received list into the local database. The screen gets the activity-scoped instance
 * from the factory, observes getVolumesResponseLiveData, and passes each result to HandelResult
 * together with its DataBaseManager. HandelErrorMessage reports a failed request from the
 * repository's stored error body. Its fallback is HandelFailureWithoutResetMessage, not the
 * HandelFailureMessage used by other error paths.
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
import com.lormedor.phenixsmartwaiter.Retrofit.ClientsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;

import java.io.IOException;
import java.util.List;

public class ClientModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<ClientsResult> volumesResponseLiveData ;


    /**
     * Re-runs init on every call, replacing the LiveData the caller should observe.
     */
    public static ClientModel TableModel(FragmentActivity fragmentActivity) {

        ClientModel varClientModel = ViewModelProviders.of(fragmentActivity).get(ClientModel.class);
        varClientModel.init();
        return varClientModel;

    }
    public ClientModel(@NonNull Application application) {
        super(application);

    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getClientResponseLiveData();
    }

    public LiveData<ClientsResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    /**
     * Expects getResult() to hold at least one element, whose first entry is itself the list of
     * clients. The cast is to a raw List, so the elements are whatever the response deserialised
     * into. An empty client list stores nothing and starts no background work.
     */
    public void HandelResult(Context context, ClientsResult result, DataBaseManager dataBaseManager){
        List clientsList = (List) result.getResult().get(0);
        if (clientsList.size() != 0) {
            // store the received clients off the main thread
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // This runs after HandelResult has already returned, so the caller cannot
                    // assume the clients are in the database once the call is back.
                    dataBaseManager.storeClients(clientsList);
                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {

                }
            }.execute();
        }
    }
    public void HandelErrorMessage(Context context){
        // A missing error body shows nothing.
        if(lormedorRepository.errorBody!=null) {
            Gson gson = new Gson();
            ErrorLogin message=null;
            try {
                message = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                // A read failure goes to the fallback tagged GetClients, and the early return
                // keeps the null message from reaching the check below.
                FlavorHelper.HandelFailureWithoutResetMessage(context, "GetClients");
                return;
            }
            if (message != null && message.getError()!=null) {
                Toast.makeText(context, message.getError().toString(), Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureWithoutResetMessage(context, "GetClients");
            }
        }
    }


}

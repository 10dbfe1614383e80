/*
 * Loads the question list from the repository, stores a non-empty list in the local database on a
 * background thread, and reports failed calls from the repository's error body. The static factory
 * gets the activity-scoped instance and runs init, which creates the repository and keeps the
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
import com.lormedor.phenixsmartwaiter.Retrofit.QuestionResult;

import java.io.IOException;
import java.util.List;

public class QuestionsModel extends AndroidViewModel{

    /**
     * Calling this again reruns init on the same activity-scoped instance and starts a fresh
     * request.
     */
    public static  QuestionsModel TableModel(final FragmentActivity fragmentActivity)
    {
        QuestionsModel model = ViewModelProviders.of(fragmentActivity).get(QuestionsModel.class);
        model.init();
        return model;
    }

    public QuestionsModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<QuestionResult> volumesResponseLiveData;

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getQuestionsResponseLiveData();
    }

    public LiveData<QuestionResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * The questions are the first element of the result list, cast to a raw List; an empty list
     * skips storing entirely.
     */
    public void HandelResult(Context context, QuestionResult resultObject, final DataBaseManager dataBaseManager)
    {
        final List clientsList = (List) resultObject.getResult().get(0);
        if(clientsList.size() != 0)
        {
            // storeQuestions runs in doInBackground so the database write stays off the main
            // thread. onPostExecute does nothing, so the caller gets no signal when storing
            // finishes.
            new AsyncTask(){

                @Override
                protected Object doInBackground(Object[] objects) {
                    dataBaseManager.storeQuestions(clientsList);
                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {
                }
            }.execute();
        }
    }

    /**
     * Both fallbacks here use the helper variant named without reset, with the label "Get
     * Questions"; it does nothing when no error body was kept.
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null) {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Get Questions");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString(), Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureWithoutResetMessage(context,"Get Questions");

        }
    }
}

/*
 * Wraps the add-table request for one screen: a static factory fetches the view model scoped to
 * the given activity. Its init call asks a fresh LormedorRepository for the LiveData of
 * AddTableResult for the section id and search text, and the screen observes it through
 * getVolumesResponseLiveData. After a failed request, HandelErrorMessage reads the error body the
 * repository kept and turns it into a toast or a generic failure message. init must run before the
 * other two methods, since both read the fields it sets.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;

import java.io.IOException;

public class AddTableModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<AddTableResult> volumesResponseLiveData ;
    /**
     * ViewModelProviders hands back the same instance for the same activity, but init runs on
     * every call, so each call replaces the repository and the LiveData; observers attached to an
     * earlier LiveData stay on the old object.
     */
    public static AddTableModel TableModel(int sectionId, String search,Context context, FragmentActivity fragmentActivity) {

        AddTableModel varClientModel = ViewModelProviders.of(fragmentActivity).get(AddTableModel.class);
        varClientModel.init(sectionId, search,context);
        return varClientModel;

    }
    public AddTableModel(@NonNull Application application) {
        super(application);

    }

    public void init(int sectionId, String search,Context context) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getNewTableData(sectionId,search,context);
    }

    public LiveData<AddTableResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    public void HandelResult(Context context, PaymentResultNew result ){



    }
    public void HandelErrorMessage(Context context){
        // With no error body, nothing is shown.
        if(lormedorRepository.errorBody!=null) {

            Gson gson = new Gson();
            ErrorLogin message=null;
            // The body text is parsed as ErrorLogin. Either a read failure or malformed JSON falls
            // back to the generic message tagged AddTable, and the return stops the code below
            // from running with a null message.
            try {
                message = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException | JsonParseException e) {
                FlavorHelper.HandelFailureMessage(context, "AddTable");
                return;
            }
            // A body that parses but has no error field, such as an empty JSON object, also gets
            // the generic message.
            if (message != null && message.getError()!=null) {
                Toast.makeText(context, message.getError().toString(), Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "AddTable");
            }
        }
    }


}

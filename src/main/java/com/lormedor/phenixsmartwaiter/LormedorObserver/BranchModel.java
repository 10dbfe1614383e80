/*
 * Fetches the branches for one branch id through LormedorRepository and exposes them as LiveData
 * of BranchesResult. A static factory gets the activity-scoped instance and calls init, which
 * builds the repository and the LiveData that the screen then observes. HandelErrorMessage turns
 * the repository's stored error body into a toast or a generic GetBranches failure message. It
 * does nothing when there is no error body.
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
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Retrofit.BranchesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;

import java.io.IOException;

public class BranchModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<BranchesResult> volumesResponseLiveData ;
    /**
     * init runs on each call even when the activity already holds this instance, so a second call
     * with another branchId swaps in a new repository and a new LiveData.
     */
    public static BranchModel TableModel(int branchId, FragmentActivity fragmentActivity) {

        BranchModel varClientModel = ViewModelProviders.of(fragmentActivity).get(BranchModel.class);
        varClientModel.init(branchId);
        return varClientModel;

    }
    public BranchModel(@NonNull Application application) {
        super(application);

    }

    public void init(int branchId) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getBranchResponseLiveData(branchId);
    }

    public LiveData<BranchesResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    public void HandelResult(Context context, PaymentResultNew result ){



    }
    public void HandelErrorMessage(Context context){
        // Requires init to have run first, otherwise lormedorRepository is null.
        if(lormedorRepository.errorBody!=null) {
            Gson gson = new Gson();
            ErrorLogin message=null;
            // Only an IOException from reading the body is caught here, and it leads to the
            // generic message tagged GetBranches.
            try {
                message = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context, "GetBranches");
                return;
            }
            // The toast shows the server's error text; a parsed body without an error field gets
            // the generic message instead.
            if (message != null && message.getError()!=null) {
                Toast.makeText(context, message.getError().toString(), Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "GetBranches");
            }
        }
    }


}

/*
 * Loads the company list through LormedorRepository and exposes it as LiveData of CompaniyResult
 * from an activity-scoped view model created by the factory. HandelErrorMessage reports a failed
 * request as a toast with the server's error text or a generic GetCompanies failure message. Every
 * path through it shows one of the two, including the case where no error body was kept.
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
import com.lormedor.phenixsmartwaiter.Retrofit.CompaniyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;

import java.io.IOException;

public class CompanyModel extends AndroidViewModel {

    private LormedorRepository lormedorRepository;
    private LiveData<CompaniyResult> volumesResponseLiveData ;
    /**
     * Re-runs init on each call, so callers should observe the LiveData obtained after their own
     * call.
     */
    public static CompanyModel TableModel( FragmentActivity fragmentActivity) {

        CompanyModel varClientModel = ViewModelProviders.of(fragmentActivity).get(CompanyModel.class);
        varClientModel.init();
        return varClientModel;

    }
    public CompanyModel(@NonNull Application application) {
        super(application);

    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getCompaniyResponseLiveData();
    }

    public LiveData<CompaniyResult> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }


    public void HandelResult(Context context, PaymentResultNew result ){



    }
    /**
     * Worked cases: a body with an error field shows it as a toast, while an unreadable body, one
     * without an error field, or no body at all shows the GetCompanies failure message.
     */
    public void HandelErrorMessage(Context context){
        if(lormedorRepository.errorBody!=null) {

            Gson gson = new Gson();
            ErrorLogin message=null;
            try {
                message = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context, "GetCompanies");
                return;
            }
            if (message != null && message.getError()!=null) {
                Toast.makeText(context, message.getError().toString(), Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureMessage(context, "GetCompanies");
            }
        } else {
            FlavorHelper.HandelFailureMessage(context, "GetCompanies");
        }
    }


}

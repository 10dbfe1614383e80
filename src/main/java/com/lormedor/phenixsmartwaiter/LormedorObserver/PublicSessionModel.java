/*
 * Requests public session data from the repository and, when the server reports an error for that
 * session, picks an error dialog by the numeric error code. The static factory obtains the
 * activity-scoped instance and calls init with a Context. init creates a repository and stores the
 * LiveData it returns for the screen to observe. HandelEmptySession inspects the first
 * ConnectionResponse of a delivered Result and hands its message and code to errorSetting.
 * HandelErrorMessage covers calls that left an error body on the repository.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;

import java.io.IOException;

public class PublicSessionModel extends AndroidViewModel {
    /**
     * Reruns init on the shared instance each time, so each call starts a new request and replaces
     * the observed LiveData.
     */
    public static PublicSessionModel PrintTableModel(Context Context, FragmentActivity fragmentActivity)
    {
        PublicSessionModel model = ViewModelProviders.of(fragmentActivity).get(PublicSessionModel.class);
        model.init(Context);
        return model;
    }

    public PublicSessionModel(Application application) {
        super(application);
    }
    private LormedorRepository lormedorRepository;
    private LiveData<Result> volumesResponseLiveData;

    public void init(Context context) {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getPublicSessionData(context);
    }
    public LiveData<Result> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }
    /**
     * Needs init to have run, since it reads the repository's error body; with no error body it
     * shows nothing.
     */
    public void HandelErrorMessage(Context context)
    {
        if(lormedorRepository.errorBody!= null)
        {
            Gson gson = new Gson();
            ErrorLogin errorLogin = null;
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                FlavorHelper.HandelFailureMessage(context,"Open Session");
                return;
            }
            if (errorLogin != null && errorLogin.getError() != null)
            {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            }
            else
                FlavorHelper.HandelFailureMessage(context,"Open Session");
        }
    }
    /**
     * Acts only when the first entry's result text equals "Error"; any other value leaves the
     * screen unchanged. The first list entry is cast to ConnectionResponse.
     */
    public void HandelEmptySession(Context context,Result ResultObject)
    {

        if (((ConnectionResponse) ResultObject.getResult().get(0)).getResult().equals("Error")) {
            String msg ="";
            if(((ConnectionResponse) ResultObject.getResult().get(0)).getValue() != null) {
                msg = ((ConnectionResponse) ResultObject.getResult().get(0)).getValue().toString();
            }
            // A null or empty value falls back to a fixed text, so errorSetting never receives an
            // empty message from here.
            if(msg.equals(""))
            {
                msg = "Error open Session";
            }

            int errorCode   = ((ConnectionResponse) ResultObject.getResult().get(0)).getErrorcode();

            errorSetting(errorCode, msg,context);
        }
    }

    /**
     * Chooses the dialog by code: 0 adds the user-name hint, 200 opens the licence dialog instead
     * of an error alert, and 100 adds the turn-on-wifi hint. Any other code shows the message
     * alone, or the try-again hint when the message is empty. For example, code 100 with message
     * "No network" gives the title "Oops...100" and the content "No network" followed by the wifi
     * string.
     */
    void errorSetting(int errorCode, String msg,Context con) {
        if (errorCode == 0) {
            SweetAlertDialog pDialog = new SweetAlertDialog(con, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("Oops..." + String.valueOf(errorCode));
            pDialog.setContentText(msg + " " + con.getResources().getString(R.string.msg_user_name_error));
            pDialog.show();
        } else {
            if(errorCode==200)
            {
                // Neither the message nor the code reaches the licence dialog; it receives two
                // empty strings.
                new CheckRegisteration(con).openDialogLicence("","");
            }
            else {
                if (errorCode == 100) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(con, SweetAlertDialog.ERROR_TYPE);
                    pDialog.setTitleText("Oops..." + String.valueOf(errorCode));
                    pDialog.setContentText(msg + " " + con.getResources().getString(R.string.turn_on_wifi_and_try_again));
                    pDialog.show();
                }
                else {
                    if(msg.equals("")) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(con, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Oops..." + String.valueOf(errorCode));
                        pDialog.setContentText(msg + " " + con.getResources().getString(R.string.try_again_msg));
                        pDialog.show();
                    }
                    else
                    {
                        SweetAlertDialog pDialog = new SweetAlertDialog(con, SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("Oops..." + String.valueOf(errorCode));
                        pDialog.setContentText(msg);
                        pDialog.show();
                    }
                }
            }
        }
    }
}

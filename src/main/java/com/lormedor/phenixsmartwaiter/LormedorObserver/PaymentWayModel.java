/*
 * Fetches the payment types as LiveData and caches a received list in the local database. The
 * static factory gets the activity-scoped instance and calls init, which creates a
 * LormedorRepository and takes its payment LiveData. The UI passes a received result to
 * HandelResult, which copies each entry into a Payment and stores the list in the background. On
 * failure it calls HandelErrorMessage, which reads the error body from that same repository.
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
import com.lormedor.phenixsmartwaiter.Retrofit.ErrorLogin;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;
import com.lormedor.phenixsmartwaiter.Retrofit.ResultPay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaymentWayModel extends AndroidViewModel {
    private LiveData<PaymentResultNew> volumesResponseLiveData;
    private LormedorRepository lormedorRepository;

    public static PaymentWayModel TableModel(FragmentActivity activity) {
        PaymentWayModel fakirListModel = ViewModelProviders.of(activity).get(PaymentWayModel.class);
        fakirListModel.init();
        return fakirListModel;
    }

    public PaymentWayModel(@NonNull Application application) {
        super(application);
    }

    public void init() {
        lormedorRepository = new LormedorRepository();
        volumesResponseLiveData = lormedorRepository.getPaymentResponseLiveData();
    }

    public LiveData<PaymentResultNew> getVolumesResponseLiveData() {
        return volumesResponseLiveData;
    }

    /**
     * A null response or an empty result list does nothing. Otherwise the first element of
     * getResult() is itself taken as the list of ResultPay entries.
     */
    public void HandelResult(Context context, PaymentResultNew response, final DataBaseManager dataBaseManager) {
        if (response != null) {
            if (response.getResult().size() != 0) {
                List<ResultPay> resultPays = (List) response.getResult().get(0);
                final List<Payment> clientsList = new ArrayList<>();
                // Copies six fields per entry into a new Payment: type, id, name, charge account
                // id, account id and charge limit. Three entries yield a three-element list, in
                // the same order.
                for (int i = 0; i < resultPays.size(); i++) {
                    ResultPay resultPay = resultPays.get(i);
                    Payment client = new Payment();
                    client.setPtType(resultPay.getPtType());
                    client.setPtId(resultPay.getPtId());
                    client.setPtName(resultPay.getPtName());
                    client.setPtChargeaccid(resultPay.getPtChargeaccid());
                    client.setPtAccid(resultPay.getPtAccid());
                    client.setPtChargelimit(resultPay.getPtChargelimit());
                    clientsList.add(client);
                }
                // Only a non-empty list starts the AsyncTask, so the database write runs off the
                // main thread. The method returns before that write finishes, and nothing is done
                // on completion.
                if (clientsList.size() != 0) {
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            if (clientsList != null && clientsList.size() != 0) {
                                dataBaseManager.storeCompanyPayments(clientsList);
                            }
                            return "success";
                        }

                        @Override
                        protected void onPostExecute(Object o) {

                        }
                    }.execute();

                }
            }
        }
    }

    /**
     * Does nothing without an error body; otherwise the body text is parsed as ErrorLogin, and its
     * error text is toasted when present.
     */
    public void HandelErrorMessage(Context context) {
        if (lormedorRepository.errorBody != null) {
            ErrorLogin errorLogin;
            Gson gson = new Gson();
            try {
                errorLogin = gson.fromJson(lormedorRepository.errorBody.string(), ErrorLogin.class);
            } catch (IOException e) {
                // Uses the without-reset failure handler tagged "paymentWay"; the same fallback
                // covers a parsed body without an error text.
                FlavorHelper.HandelFailureWithoutResetMessage(context, "paymentWay");
                return;
            }
            if (errorLogin != null && errorLogin.getError() !=null) {
                Toast.makeText(context, errorLogin.getError().toString() , Toast.LENGTH_SHORT).show();
            } else {
                FlavorHelper.HandelFailureWithoutResetMessage(context, "paymentWay");
            }
        }
    }

}

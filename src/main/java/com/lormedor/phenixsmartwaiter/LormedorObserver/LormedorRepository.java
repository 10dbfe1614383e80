/*
 * Turns each backend request of the waiter app into a LiveData result. Every public getter calls a
 * worker method that stores a fresh MutableLiveData in a field, builds a RequestsInterface from
 * RetrofitClient, enqueues an asynchronous call and returns that LiveData at once. The callback
 * later posts the response body, or null when the body is missing, the result list is empty, the
 * call fails or setup throws. Static Settings fields, chiefly session_id, are shared with the rest
 * of the app: the session calls set it and many failure paths clear it. The public errorBody and
 * isFailure fields carry extra failure detail.
 */
package com.lormedor.phenixsmartwaiter.LormedorObserver;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Helpers.UrlHelper;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.BranchesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ClientsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseSessionClass;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResultnew;
import com.lormedor.phenixsmartwaiter.Retrofit.CompaniyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DeletedClassesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DriveHallResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.HallResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ItemQuestionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.LimitedMaterialResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.MaterialsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ModifierResult;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Retrofit.PaymentResultNew;
import com.lormedor.phenixsmartwaiter.Retrofit.QuestionResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.StoragesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.UnlockListResult;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one LiveData per request kind. A second getter call of the same kind replaces that field.
 * The callbacks read the field when the response arrives rather than capturing it at enqueue time.
 * So if two calls of one kind overlap, the answer to the earlier call is posted into the newer
 * LiveData.
 */
public class LormedorRepository {

    /**
     * Each LiveData field starts null and is assigned only inside its worker method, so it is
     * non-null only once the matching getter has run at least once.
     */
    private MutableLiveData<BranchesResult> BranchesResultResponse;
    private MutableLiveData<ClassesResult> ClassesResultResponse;
    private MutableLiveData<ClientsResult> ClientsResultResponse;
    private MutableLiveData<QuestionResult> QuestionsResponse;
    private MutableLiveData<StoragesResult> StoragesResponse;
    private MutableLiveData<ModifierResult> ModifierResponse;
    private MutableLiveData<LimitedMaterialResponse> LimitedMaterial;
    /**
     * Only the failure callback of getLastOrderTable sets this to true, and nothing in this class
     * sets it back to false, so once set it stays set for the life of the instance.
     */
    public boolean isFailure = false;
    private MutableLiveData<ItemQuestionResponse> ItemQuestionResponse;
    private MutableLiveData<DriveHallResponse> DriveHallResponse;
    private MutableLiveData<DetailsResult> LastOrderDetailsResponse;
    private MutableLiveData<DetailsResult> LastOrderTableResponse;
    private MutableLiveData<MaterialsResult> MaterialResultResponse;
    private MutableLiveData<AddTableResult> NewTableResultResponse;
    private MutableLiveData<Result> SessionDataResponse;
    private MutableLiveData<Result> SessionResponse;
    private MutableLiveData<CompaniyResult> CompaniyResultResponse;
    private MutableLiveData<CloseTablesResult> volumesResponseLiveData;
    private MutableLiveData<HallResult> HallResultResponse;
    /**
     * Holds the error body of the latest unsuccessful HTTP response seen by the methods that
     * record it; not every method does. Each later one overwrites it, and this class never clears
     * it.
     */
    public ResponseBody errorBody;

    private MutableLiveData<CloseSessionClass> CloseSessionDataResponse;
    private MutableLiveData<AddTableResult> DeleteTableResultResponse;
    private MutableLiveData<HallResult> HallResponse;
    private MutableLiveData<UnlockListResult> UnlockListResultResponse;
    private MutableLiveData<PaymentResultNew> Paymentres;
    private MutableLiveData<ClassesResult> NewClassesResultResponse;
    private MutableLiveData<DeletedClassesResult> DeletedClassesResultResponse;
    /**
     * closeTablePayment is fed by CloseTablePaymentResponse and CloseTablesResultnewResponse by
     * CloseTable. Both go through the closeTableNew call but keep separate LiveData, so a plain
     * close and a paid close report into different instances.
     */
    private MutableLiveData<CloseTablesResultnew> closeTablePayment;
    private MutableLiveData<CloseTablesResultnew> CloseTablesResultnewResponse;


    /**
     * Requests the printed bill for one table by appending table_id to
     * Settings.printrestaurantbill; for example, 12 gives printrestaurantbill followed by "12".
     * The LiveData is created before the call, so getVolumesResponseLiveData can return it even
     * though no callback has run yet.
     */
    public void PrintTable(int table_id) {
        volumesResponseLiveData = new MutableLiveData<>();

        // A new RequestsInterface is created from RetrofitClient's current instance on every call
        // rather than kept in a field; every method in this class does the same.
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = Settings.printrestaurantbill + table_id;
        // enqueue returns at once, so the LiveData handed back by the getter has no value until
        // one of the two callbacks posts.
        requestsInterface.printTableById(strUrl).enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                // A body whose result list is empty counts as no answer, so observers get null
                // exactly as for an HTTP error.
                if (response.body() != null && response.body().getResult().size() != 0) {
                    // postValue delivers the value to observers on the main thread, whichever
                    // thread the callback runs on.
                    volumesResponseLiveData.postValue(response.body());
                } else {
                    // errorBody is replaced only when the server sent one, so after a successful
                    // but empty response the field still holds whatever an earlier call left
                    // there.
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody();
                    }
                    volumesResponseLiveData.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {
                // Network or conversion failures post null without touching errorBody or
                // Settings.session_id.
                volumesResponseLiveData.postValue(null);
            }
        });
    }

    /**
     * Starts a new print request on every call and returns its LiveData; observe the returned
     * instance, since the next call replaces the field.
     */
    public LiveData<CloseTablesResult> getVolumesResponseLiveData(int tableid) {
        PrintTable(tableid);
        return volumesResponseLiveData;
    }

    /**
     * Fetches the company's payment types from Settings.findPaymentUrl. Building and enqueuing sit
     * in a try block, so an exception raised while creating the interface or reading the URL posts
     * null instead of reaching the caller, which PrintTable does not do.
     */
    public void PaymentResponse() {
        Paymentres = new MutableLiveData<>();
        try {

            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.findPaymentUrl;
            requestsInterface.getCompanyPaymentsNew(strUrl).enqueue(new Callback<PaymentResultNew>() {
                @Override
                public void onResponse(Call<PaymentResultNew> call, Response<PaymentResultNew> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        Paymentres.postValue(response.body());
                    } else {
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody();
                        }
                        Paymentres.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<PaymentResultNew> call, Throwable t) {
                    Paymentres.postValue(null);
                }
            });
        } catch (Exception ex) {
            Paymentres.postValue(null);
        }
    }

    /**
     * Runs a fresh payment-type request on each call and returns the LiveData that request will
     * fill.
     */
    public LiveData<PaymentResultNew> getPaymentResponseLiveData() {
        PaymentResponse();
        return Paymentres;
    }

    /**
     * Closes a table with no payment data by appending table_id directly to Settings.closeTable.
     * CloseTablePaymentResponse reaches the same closeTableNew call through
     * Settings.geturlCloseTable, with a payment list instead. This method has no try block, so
     * setup exceptions propagate to the caller.
     */
    public void CloseTable(int table_id) {
        CloseTablesResultnewResponse = new MutableLiveData<>();
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = Settings.closeTable + table_id;
        requestsInterface.closeTableNew(strUrl).enqueue(new Callback<CloseTablesResultnew>() {
            @Override
            public void onResponse(Call<CloseTablesResultnew> call, Response<CloseTablesResultnew> response) {
                if (response.body() != null && response.body().getResult().size() != 0) {
                    CloseTablesResultnewResponse.postValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody();
                    }
                    CloseTablesResultnewResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResultnew> call, Throwable t) {
                // This failure path leaves Settings.session_id alone, whereas the paid close in
                // CloseTablePaymentResponse clears it.
                CloseTablesResultnewResponse.postValue(null);
            }
        });
    }

    /**
     * Each call starts a new close of the given table and returns the LiveData that its answer, or
     * null, will reach.
     */
    public LiveData<CloseTablesResultnew> getCloseTableResponseLiveData(int table_id) {
        CloseTable(table_id);
        return CloseTablesResultnewResponse;
    }


    /**
     * Closes a table while sending its payments. The list is first serialized by fillJsonBody,
     * then handed with table_id to Settings.geturlCloseTable, which builds the request URL.
     * Serialization runs before any network work and outside any try block, so an exception from
     * it, such as a null list, is thrown straight to the caller.
     */
    void CloseTablePaymentResponse(int table_id, List<Payment> payments) {
        closeTablePayment = new MutableLiveData<>();
        String jsonText = fillJsonBody(payments);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = Settings.closeTable;
        requestsInterface.closeTableNew(Settings.geturlCloseTable(table_id, jsonText)).enqueue(new Callback<CloseTablesResultnew>() {
            @Override
            public void onResponse(Call<CloseTablesResultnew> call, Response<CloseTablesResultnew> response) {
                if (response.body() != null && response.body().getResult().size() != 0) {
                    closeTablePayment.postValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody();
                    }
                    closeTablePayment.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CloseTablesResultnew> call, Throwable t) {
                // A failed paid close also empties Settings.session_id, the same reset the session
                // methods perform before logging in again.
                Settings.session_id = "";
                closeTablePayment.postValue(null);
            }
        });
    }

    /**
     * Serializes payments into JSON array text, one object per payment in list order, each with
     * id, value and cardno. The value goes through Double.valueOf so it is written as a JSON
     * number; if getPaymentval returns text that is not numeric, that call throws
     * NumberFormatException. An empty list gives "[]" and a null list throws on size().
     */
    String fillJsonBody(List<Payment> payments) {
        JsonArray jsonArray = new JsonArray();
        // The size is read once before the loop, so the list must not change while it runs.
        int paymentCount = payments.size();
        for (int i = 0; i < paymentCount; ++i) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("id", payments.get(i).getPtId());
            jsonObject.addProperty("value", Double.valueOf(payments.get(i).getPaymentval()));
            jsonObject.addProperty("cardno", payments.get(i).getCreditNum());
            jsonArray.add(jsonObject);
        }
        return jsonArray.toString();
    }

    /**
     * Starts the paid close and returns closeTablePayment; fillJsonBody runs synchronously inside
     * this call.
     */
    public LiveData<CloseTablesResultnew> getCloseTablePaymentData(int table_id, List<Payment> payments) {
        CloseTablePaymentResponse(table_id, payments);
        return closeTablePayment;
    }

    /**
     * Loads the bill detail of a table from Settings.GetrestaurantBillDetail plus the id.
     * RetrofitClient.changeTimeOut(false) runs before getRetrofitInstance, so the interface is
     * built after that setting takes effect. getLastOrderTable sends the same request into its own
     * LiveData; it records no errorBody and raises isFailure instead.
     */
    void LastOrderDetails(int table_id) {
        LastOrderDetailsResponse = new MutableLiveData<>();
        RetrofitClient.changeTimeOut(false);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = Settings.GetrestaurantBillDetail + String.valueOf(table_id);
        requestsInterface.getLastOrdersByTableId(strUrl).enqueue(new Callback<DetailsResult>() {
            @Override
            public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {
                if (response.body() != null && response.body().getResult().size() != 0) {
                    LastOrderDetailsResponse.postValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody();
                    }
                    LastOrderDetailsResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<DetailsResult> call, Throwable t) {
                LastOrderDetailsResponse.postValue(null);
            }
        });
    }

    /**
     * Starts a bill-detail request for table_id and returns LastOrderDetailsResponse, which gets
     * the details, or null for an empty bill or any failure.
     */
    public LiveData<DetailsResult> getLastOrderData(int table_id) {
        LastOrderDetails(table_id);
        return LastOrderDetailsResponse;
    }

    /**
     * Logs a waiter in with the stored waiter password, company, branch and this device's id, and
     * keeps the returned session id in Settings.session_id. session_id is emptied before the
     * request, so no session is held until the answer arrives. With an empty waiter password no
     * request is made and null is posted instead.
     */
    void SessionWaiterData(Context context) {
        // A null password is not equal to the empty string, so it passes this test and goes on to
        // the request; only the empty string takes the else branch.
        if (!"".equals(Settings.waiterPassword)) {
            SessionDataResponse = new MutableLiveData<>();
            Settings.session_id = "";
            int compId = Settings.waitercompId;
            int branchId = Settings.waiterbranchId;
            Settings.session_id = "";
            String pass = Settings.waiterPassword;
            CheckRegisteration CheckRegisteration = new CheckRegisteration(context);
            String deviceId = CheckRegisteration.getDeviceId();
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // Settings.urlAuthentication combines the base URL, company, branch, password and
            // device id into the login URL, so all five must be set before calling.
            String strUrl = Settings.urlAuthentication(Settings.AuthenticationUrl, compId, branchId, pass, deviceId);
            requestsInterface.getConnection(strUrl).enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        // Only the first result entry is read: its session field carries the id
                        // and its result field the outcome string.
                        String sessionId = response.body().getResult().get(0).getSession();
                        String res = response.body().getResult().get(0).getResult();

                        // On "success" the id is stored with a "dssession=" prefix; for example,
                        // session "A1" becomes "dssession=A1". Any outcome other than "success" or
                        // "Error" leaves session_id empty, because it was cleared before the call,
                        // yet the body is still posted.
                        if ("success".equals(res)) {
                            Settings.session_id = sessionId;
                            Settings.session_id = "dssession=" + Settings.session_id;
                        } else if ("Error".equals(res)) {
                            // On "Error" the toast shows the entry's value field, but only when
                            // the entry also carries a non-empty session string.
                            if (sessionId != null && sessionId.length() != 0)
                                Toast.makeText(context, response.body().getResult().get(0).getValue(), Toast.LENGTH_LONG).show();
                            Settings.session_id = "";
                        }
                        SessionDataResponse.postValue(response.body());
                    } else {
                        if (response.errorBody() != null) {
                            errorBody = response.errorBody();
                        }
                        // No body, or an empty result list, is treated as an unreachable server:
                        // the session stays empty, a server-not-found message is shown and null is
                        // posted.
                        Settings.session_id = "";
                        // The toasts use the Context passed in, from inside the callback, so that
                        // context must still be usable when the response arrives.
                        Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                        SessionDataResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    Settings.session_id = "";
                    SessionDataResponse.postValue(null);
                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                }
            });

        } else {
            // When the password is empty the existing LiveData is reused if there is one, so
            // observers still attached to it from an earlier login also receive this null.
            if (SessionDataResponse == null) {
                SessionDataResponse = new MutableLiveData<>();
            }
            SessionDataResponse.postValue(null);
        }

    }

    /**
     * getSessionData and getWaiterSessionData both run the same login and return the same
     * SessionDataResponse field.
     */
    public LiveData<Result> getSessionData(Context context) {
        SessionWaiterData(context);
        return SessionDataResponse;
    }


    /**
     * Opens a session with Settings.usr_name and Settings.pwd for Settings.compId and
     * Settings.branchId, and passes the device id as the last argument to UrlHelper.urlSession.
     * Like the waiter login, it clears session_id first and stores "dssession=" plus the returned
     * id on success.
     */
    void SessionPublicData(Context context) {
        SessionResponse = new MutableLiveData<>();
        Settings.session_id = "";
        CheckRegisteration CheckRegisteration = new CheckRegisteration(context);
        String password = CheckRegisteration.getDeviceId();

        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = UrlHelper.urlSession(Settings.connectionUrl, Settings.compId, Settings.branchId, Settings.usr_name, Settings.pwd, password);
        requestsInterface.getConnection(strUrl).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // Unlike the waiter login, only a null body is treated as no answer; the outcome
                // is then read from the first result entry.
                if (response.body() != null) {
                    String sessionId = response.body().getResult().get(0).getSession();
                    String res = response.body().getResult().get(0).getResult();
                    if (res.equals("success")) {
                        Settings.session_id = sessionId;
                        Settings.session_id = "dssession=" + Settings.session_id;
                    } else if (res.equals("Error")) {
                        // On "Error" the session field itself is shown as the message, not a value
                        // field as in the waiter login, and only when it is non-empty.
                        if (sessionId != null && sessionId.length() != 0)
                            Toast.makeText(context, sessionId, Toast.LENGTH_LONG).show();
                        Settings.session_id = "";
                    }
                    SessionResponse.postValue(response.body());
                } else {
                    if (response.errorBody() != null) {
                        errorBody = response.errorBody();
                    }
                    Settings.session_id = "";
                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    SessionResponse.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Settings.session_id = "";
                SessionResponse.postValue(null);
                Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Starts the login with the configured user and returns SessionResponse, which gets the body,
     * or null when the server did not answer.
     */
    public LiveData<Result> getPublicSessionData(Context context) {
        SessionPublicData(context);
        return SessionResponse;
    }


    /**
     * Fetches all item categories from Settings.classessUrl. An empty result list is posted as
     * null, and an error body, when present, replaces errorBody.
     */
    void ClassesResult() {
        ClassesResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            try {
                String strUrl = Settings.classessUrl;
                requestsInterface.getClasses(strUrl).enqueue(new Callback<ClassesResult>() {
                    @Override
                    public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {
                        if (response.body() != null && response.body().getResult().size() != 0) {
                            ClassesResultResponse.postValue(response.body());
                        } else {
                            if (response.errorBody() != null) {
                                errorBody = response.errorBody();
                            }
                            ClassesResultResponse.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ClassesResult> call, Throwable t) {
                        ClassesResultResponse.postValue(null);
                    }
                });

            } catch (Exception e) {
                ClassesResultResponse.postValue(null);
            }
        } catch (Exception e) {
            ClassesResultResponse.postValue(null);
        }
    }

    /**
     * Each call reapplies the timeout setting, reloads the companies and returns the new
     * CompaniyResultResponse.
     */
    public LiveData<CompaniyResult> getCompaniyResponseLiveData() {
        CompaniyResult();
        return CompaniyResultResponse;
    }

    /**
     * Loads the company list after applying RetrofitClient.changeTimeOut(true). Only a non-empty
     * answer makes the client switch its base URL to Settings.server_name; on an empty answer, an
     * error or a failure the base URL is left as it was.
     */
    void CompaniyResult() {
        RetrofitClient.changeTimeOut(true);
        CompaniyResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.companiesUrl;
            requestsInterface.getCompanies(strUrl).enqueue(new Callback<CompaniyResult>() {
                @Override
                public void onResponse(Call<CompaniyResult> call, Response<CompaniyResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        // The base URL is switched before the value is posted, so observers
                        // reacting to the company list find the client already pointed at the new
                        // server.
                        RetrofitClient.changeApiBaseUrl(Settings.server_name);
                        CompaniyResultResponse.postValue(response.body());

                    } else {
                        CompaniyResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<CompaniyResult> call, Throwable t) {
                    CompaniyResultResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            CompaniyResultResponse.postValue(null);
        }
    }

    /**
     * Loads the branches of company id and returns BranchesResultResponse, which gets the branch
     * list, or null on failure.
     */
    public LiveData<BranchesResult> getBranchResponseLiveData(int id) {
        BranchesResult(id);
        return BranchesResultResponse;
    }

    /**
     * Loads the branches of one company from the URL given by UrlHelper.getBranchrUrl(CompanyID).
     * Any non-null body is posted, even one with an empty result list, so observers must handle an
     * empty branch list themselves.
     */
    void BranchesResult(int CompanyID) {
        BranchesResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = UrlHelper.getBranchrUrl(CompanyID);
            requestsInterface.getBranches(strUrl).enqueue(new Callback<BranchesResult>() {
                @Override
                public void onResponse(Call<BranchesResult> call, Response<BranchesResult> response) {
                    if (response.body() != null) {
                        BranchesResultResponse.postValue(response.body());
                    } else {
                        BranchesResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<BranchesResult> call, Throwable t) {
                    BranchesResultResponse.postValue(null);
                    // Only a network failure clears Settings.session_id here; an HTTP error just
                    // posts null.
                    Settings.session_id = "";
                }
            });

        } catch (Exception e) {
            BranchesResultResponse.postValue(null);
        }
    }

    /**
     * Starts a full category load and returns ClassesResultResponse.
     */
    public LiveData<ClassesResult> getAllCategoriesResponseLiveData() {
        ClassesResult();
        return ClassesResultResponse;
    }

    /**
     * Fetches changed categories from a URL supplied by the caller. The body is posted only if its
     * first result entry holds at least one class, so an empty change set arrives as null, the
     * same as a failure.
     */
    void NewClassesResult(String url) {
        NewClassesResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = url;
            requestsInterface.getModifiedClasses(strUrl).enqueue(new Callback<ClassesResult>() {
                @Override
                public void onResponse(Call<ClassesResult> call, Response<ClassesResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        if (response.body().getResult().get(0).getClasseses().size() != 0)
                            NewClassesResultResponse.postValue(response.body());
                        else
                            NewClassesResultResponse.postValue(null);

                    } else {
                        NewClassesResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<ClassesResult> call, Throwable t) {
                    NewClassesResultResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            try {
                NewClassesResultResponse.postValue(null);
            } catch (Exception ex) {
                NewClassesResultResponse.postValue(null);
            }
        }
    }

    /**
     * The url argument is used as given, so the caller decides which changes are requested.
     */
    public LiveData<ClassesResult> getNewCategoriesResponseLiveData(String url) {
        NewClassesResult(url);
        return NewClassesResultResponse;
    }

    /**
     * Fetches deleted categories from a URL supplied by the caller. The body is posted only when
     * its first result entry holds at least one item; otherwise observers get null.
     */
    void DeletdClassesResult(String url) {
        DeletedClassesResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = url;
            requestsInterface.getDeletedClasses(strUrl).enqueue(new Callback<DeletedClassesResult>() {
                @Override
                public void onResponse(Call<DeletedClassesResult> call, Response<DeletedClassesResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        if (response.body().getResult().get(0).getItems().size() != 0)
                            DeletedClassesResultResponse.postValue(response.body());
                        else
                            DeletedClassesResultResponse.postValue(null);

                    } else {
                        DeletedClassesResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<DeletedClassesResult> call, Throwable t) {
                    DeletedClassesResultResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            try {
                DeletedClassesResultResponse.postValue(null);
            } catch (Exception ex) {
                DeletedClassesResultResponse.postValue(null);
            }
        }
    }

    /**
     * Starts a deleted-category request for url and returns DeletedClassesResultResponse.
     */
    public LiveData<DeletedClassesResult> getDeletdCategoriesResponseLiveData(String url) {
        DeletdClassesResult(url);
        return DeletedClassesResultResponse;
    }

    /**
     * Loads the items of one category from the URL built by Settings.getUrl(cat_id). An empty
     * list, an HTTP error or a failure all post null, and errorBody is not recorded here.
     */
    void MaterialResult(int cat_id) {

        MaterialResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.getUrl(cat_id);
            requestsInterface.getItems(strUrl).enqueue(new Callback<MaterialsResult>() {
                @Override
                public void onResponse(Call<MaterialsResult> call, Response<MaterialsResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        MaterialResultResponse.postValue(response.body());
                    } else {
                        MaterialResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<MaterialsResult> call, Throwable t) {
                    MaterialResultResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            try {
                MaterialResultResponse.postValue(null);

            } catch (Exception ex) {

                MaterialResultResponse.postValue(null);


            }
        }
    }

    /**
     * Starts an item load for cat_id and returns MaterialResultResponse, which gets the items, or
     * null when there are none or the request failed.
     */
    public LiveData<MaterialsResult> getAllMaterialResponseLiveData(int cat_id) {
        MaterialResult(cat_id);
        return MaterialResultResponse;
    }


    /**
     * Loads the client list from Settings.clientURL and posts the body only when its result list
     * is non-empty.
     */
    void ClientsResult() {
        ClientsResultResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.clientURL;
            requestsInterface.getClients(strUrl).enqueue(new Callback<ClientsResult>() {
                @Override
                public void onResponse(Call<ClientsResult> call, Response<ClientsResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        ClientsResultResponse.postValue(response.body());
                    } else {
                        ClientsResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<ClientsResult> call, Throwable t) {
                    ClientsResultResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            try {
                ClientsResultResponse.postValue(null);

            } catch (Exception ex) {
                ClientsResultResponse.postValue(null);

            }
        }
    }

    /**
     * Starts a client-list request and returns ClientsResultResponse.
     */
    public LiveData<ClientsResult> getClientResponseLiveData() {
        ClientsResult();
        return ClientsResultResponse;
    }


    /**
     * Loads the question list from Settings.QuestionsUrl. A non-empty result list is posted; every
     * other outcome, including an exception while building the call, posts null.
     */
    void QuestionsResult() {
        QuestionsResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.QuestionsUrl;
            requestsInterface.getQuestions(strUrl).enqueue(new Callback<QuestionResult>() {
                @Override
                public void onResponse(Call<QuestionResult> call, Response<QuestionResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        QuestionsResponse.postValue(response.body());
                    } else {
                        QuestionsResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<QuestionResult> call, Throwable t) {

                    QuestionsResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            QuestionsResponse.postValue(null);
        }
    }

    public LiveData<QuestionResult> getQuestionsResponseLiveData() {
        QuestionsResult();
        return QuestionsResponse;
    }

    /**
     * Loads the storage list from Settings.storageUrl with the same rule: a non-empty list is
     * posted, otherwise null.
     */
    void StoragesResult() {
        StoragesResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.storageUrl;
            requestsInterface.getStorages(strUrl).enqueue(new Callback<StoragesResult>() {
                @Override
                public void onResponse(Call<StoragesResult> call, Response<StoragesResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        StoragesResponse.postValue(response.body());
                    } else {
                        StoragesResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<StoragesResult> call, Throwable t) {
                    StoragesResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            StoragesResponse.postValue(null);
        }
    }

    /**
     * Starts a storage request and returns StoragesResponse.
     */
    public LiveData<StoragesResult> geStoragesResultLiveData() {
        StoragesResult();
        return StoragesResponse;
    }

    /**
     * Loads the modifier list from Settings.ModifiersUrl; an empty result list, an error or a
     * failure all post null.
     */
    void ModifierResult() {
        ModifierResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.ModifiersUrl;
            requestsInterface.getModifiers(strUrl).enqueue(new Callback<ModifierResult>() {
                @Override
                public void onResponse(Call<ModifierResult> call, Response<ModifierResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        ModifierResponse.postValue(response.body());
                    } else {
                        ModifierResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<ModifierResult> call, Throwable t) {
                    ModifierResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            ModifierResponse.postValue(null);
        }
    }

    /**
     * Starts a modifier request and returns ModifierResponse.
     */
    public LiveData<ModifierResult> geModifierResultLiveData() {
        ModifierResult();
        return ModifierResponse;
    }

    /**
     * Loads the per-item questions from Settings.ItemQuestionUrl; observers get the body only when
     * its result list is non-empty.
     */
    void ItemQuestionResult() {
        ItemQuestionResponse = new MutableLiveData<>();
        try {
            RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            String strUrl = Settings.ItemQuestionUrl;
            requestsInterface.getItemQuestions(strUrl).enqueue(new Callback<ItemQuestionResponse>() {
                @Override
                public void onResponse(Call<ItemQuestionResponse> call, Response<ItemQuestionResponse> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        ItemQuestionResponse.postValue(response.body());
                    } else {
                        ItemQuestionResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<ItemQuestionResponse> call, Throwable t) {
                    ItemQuestionResponse.postValue(null);
                }
            });

        } catch (Exception e) {
            ItemQuestionResponse.postValue(null);
        }
    }

    /**
     * Starts an item-question request and returns ItemQuestionResponse.
     */
    public LiveData<ItemQuestionResponse> getItemQuestionResultLiveData() {
        ItemQuestionResult();
        return ItemQuestionResponse;
    }

    /**
     * Ends the server session at Settings.closeSessionUrl after applying changeTimeOut(false).
     * Both callbacks empty Settings.session_id, so the local session is dropped whether or not the
     * server answered.
     */
    void CloseSessionData() {
        CloseSessionDataResponse = new MutableLiveData<>();
        RetrofitClient.changeTimeOut(false);
        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String strUrl = Settings.closeSessionUrl;
        requestsInterface.closeConnection(strUrl).enqueue(new Callback<CloseSessionClass>() {
            @Override
            public void onResponse(Call<CloseSessionClass> call, Response<CloseSessionClass> response) {
                Settings.session_id = "";
            }

            @Override
            public void onFailure(Call<CloseSessionClass> call, Throwable t) {
                Settings.session_id = "";
            }
        });
    }

    /**
     * Starts a session close on each call; completion shows up as Settings.session_id becoming
     * empty.
     */
    public LiveData<CloseSessionClass> getCloseSessionData() {
        CloseSessionData();
        return CloseSessionDataResponse;
    }

    /**
     * Fetches the limited-item list from Settings.ItemsGetLimitedList; a non-empty list is posted,
     * anything else null.
     */
    void LimitedMaterialData() {
        try {
            LimitedMaterial = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).ItemsGetLimitedList(Settings.ItemsGetLimitedList).enqueue
                    (new Callback<LimitedMaterialResponse>() {
                        @Override
                        public void onResponse(Call<LimitedMaterialResponse> call, Response<LimitedMaterialResponse> response) {
                            if (response.body() != null && response.body().getResult().size() != 0) {
                                LimitedMaterial.postValue(response.body());
                            } else {
                                LimitedMaterial.postValue(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<LimitedMaterialResponse> call, Throwable t) {
                            LimitedMaterial.postValue(null);
                        }
                    });
        } catch (Exception e) {
            LimitedMaterial.postValue(null);
        }
    }

    /**
     * Starts a limited-item request and returns LimitedMaterial.
     */
    public LiveData<LimitedMaterialResponse> getLimitedMaterialResponseLiveData() {
        LimitedMaterialData();
        return LimitedMaterial;
    }


    /**
     * Loads the waiter's halls and tables from the Settings.findWaiterTables field and resets the
     * shared flags Settings.isSendRefresh and HelperQuantity.isImportHalls when the call ends.
     * getHallResult requests the same endpoint through Settings.findWaiterTables() but resets no
     * flags.
     */
    void HallResponseData() {
        try {
            HallResponse = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getWaiterTables(Settings.findWaiterTables).enqueue(new Callback<HallResult>() {
                @Override
                public void onResponse(Call<HallResult> call, Response<HallResult> response) {
                    // Any HTTP response, empty or not, clears the refresh and hall-import flags
                    // before the result is examined.
                    Settings.isSendRefresh = false;
                    HelperQuantity.isImportHalls = false;
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        HallResponse.postValue(response.body());
                    } else {
                        // An empty or missing hall list also empties Settings.session_id.
                        Settings.session_id = "";
                        HelperQuantity.isImportHalls = false;
                        HallResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<HallResult> call, Throwable t) {
                    // Here isStart becomes true only when the request fails; UnlockList is where
                    // it is set back to false.
                    Settings.isStart = true;
                    Settings.isSendRefresh = false;
                    Settings.session_id = "";
                    HelperQuantity.isImportHalls = false;
                    HallResponse.postValue(null);
                }
            });
        } catch (Exception e) {
            HallResponse.postValue(null);
        }
    }

    /**
     * Starts a hall request that also resets the shared flags, and returns HallResponse.
     */
    public LiveData<HallResult> geHallResultLiveData() {
        HallResponseData();
        return HallResponse;
    }

    /**
     * Calls Settings.UnlockWaiterListUrl. A non-empty answer or a network failure sets
     * Settings.isStart to false and clears HelperQuantity.isImportHalls. An empty answer or an
     * HTTP error changes neither flag and just posts null.
     */
    void UnlockList() {
        try {
            UnlockListResultResponse = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).UnlockWaiterResourcess(Settings.UnlockWaiterListUrl)
                    .enqueue(new Callback<UnlockListResult>() {
                        @Override
                        public void onResponse(Call<UnlockListResult> call, Response<UnlockListResult> response) {
                            if (response.body() != null && response.body().getResult().size() != 0) {
                                Settings.isStart = false;
                                HelperQuantity.isImportHalls = false;
                                UnlockListResultResponse.postValue(response.body());
                            } else {
                                UnlockListResultResponse.postValue(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<UnlockListResult> call, Throwable t) {
                            Settings.isStart = false;
                            HelperQuantity.isImportHalls = false;
                            UnlockListResultResponse.postValue(null);
                        }
                    });
        } catch (Exception e) {
            UnlockListResultResponse.postValue(null);
        }
    }

    /**
     * Starts the unlock request and returns UnlockListResultResponse.
     */
    public LiveData<UnlockListResult> getUnlockListResultData() {
        UnlockList();
        return UnlockListResultResponse;
    }


    /**
     * Same login as getSessionData, returning the shared SessionDataResponse.
     */
    public LiveData<Result> getWaiterSessionData(Context c) {
        SessionWaiterData(c);
        return SessionDataResponse;
    }


    /**
     * Creates a table named TableName in hall hallid through the URL from Settings.getAddTable. A
     * non-empty answer is posted whatever its outcome. A missing or empty one shows the
     * table-exists message, posts null and records errorBody.
     */
    void AddNewTable(int hallid, String TableName, Context context) {
        try {
            NewTableResultResponse = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).addTable(Settings.getAddTable(TableName, hallid))
                    .enqueue(new Callback<AddTableResult>() {
                        @Override
                        public void onResponse(Call<AddTableResult> call, Response<AddTableResult> response) {
                            if (response.body() != null && response.body().getResult().size() != 0) {
                                AddTableResponse addTableResponse = response.body().getResult().get(0);
                                // Only a "success" outcome records hallid in
                                // HelperQuantity.hallId; any other outcome string shows the
                                // table-exists message.
                                if (addTableResponse.getResult().equals("success")) {
                                    HelperQuantity.hallId = hallid;
                                    Toast.makeText(context, context.getResources().getString(R.string.table_added_successfully), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.table_exists), Toast.LENGTH_SHORT).show();
                                }
                                NewTableResultResponse.postValue(response.body());
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.table_exists), Toast.LENGTH_SHORT).show();
                                NewTableResultResponse.postValue(null);
                                if (response.errorBody() != null) {
                                    errorBody = response.errorBody();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AddTableResult> call, Throwable t) {
                            Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                            Settings.session_id = "";
                            NewTableResultResponse.postValue(null);
                        }
                    });
        } catch (Exception e) {
            NewTableResultResponse.postValue(null);
        }
    }

    /**
     * Starts the add request and returns NewTableResultResponse; the toasts appear on the given
     * context when the answer arrives.
     */
    public LiveData<AddTableResult> getNewTableData(int hallid, String TableName, Context context) {
        AddNewTable(hallid, TableName, context);
        return NewTableResultResponse;
    }


    /**
     * Loads halls from the URL returned by Settings.findWaiterTables() into its own
     * HallResultResponse. It leaves every shared flag and the session id untouched, which sets it
     * apart from HallResponseData.
     */
    void getHallResult() {
        try {
            HallResultResponse = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getWaiterTables(Settings.findWaiterTables()).enqueue(new Callback<HallResult>() {
                @Override
                public void onResponse(Call<HallResult> call, Response<HallResult> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        HallResultResponse.postValue(response.body());
                    } else {
                        HallResultResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<HallResult> call, Throwable t) {
                    HallResultResponse.postValue(null);
                }
            });
        } catch (Exception e) {
            HallResultResponse.postValue(null);
        }
    }

    /**
     * Starts this flag-free hall request and returns HallResultResponse.
     */
    public LiveData<com.lormedor.phenixsmartwaiter.Retrofit.HallResult> getHallResultData() {
        getHallResult();
        return HallResultResponse;
    }


    /**
     * Loads the sections of one hall from Settings.SectionsGetSectionList followed by hallId,
     * after changeTimeOut(false); a non-empty list is posted, anything else null.
     */
    void DriveHallResponseResult(int hallId) {
        try {
            DriveHallResponse = new MutableLiveData<>();
            RetrofitClient.changeTimeOut(false);
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getDriveHallResponse(Settings.SectionsGetSectionList + hallId).enqueue(new Callback<DriveHallResponse>() {
                @Override
                public void onResponse(Call<DriveHallResponse> call, Response<DriveHallResponse> response) {
                    if (response.body() != null && response.body().getResult().size() != 0) {
                        DriveHallResponse.postValue(response.body());
                    } else {
                        DriveHallResponse.postValue(null);
                    }
                }

                @Override
                public void onFailure(Call<DriveHallResponse> call, Throwable t) {
                    DriveHallResponse.postValue(null);
                }
            });
        } catch (Exception e) {
            DriveHallResponse.postValue(null);
        }
    }

    /**
     * Starts a section request for hallId and returns DriveHallResponse.
     */
    public LiveData<DriveHallResponse> getDriveHallData(int hallId) {
        DriveHallResponseResult(hallId);
        return DriveHallResponse;
    }

    /**
     * Sends the same bill-detail request as LastOrderDetails, but into LastOrderTableResponse. A
     * network failure also raises isFailure, while an empty answer or an HTTP error posts null
     * without setting it.
     */
    void getLastOrderTable(int table_id) {
        try {
            LastOrderTableResponse = new MutableLiveData<>();
            RetrofitClient.changeTimeOut(false);
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).getLastOrdersByTableId(Settings.GetrestaurantBillDetail + String.valueOf(table_id))
                    .enqueue(new Callback<DetailsResult>() {
                        @Override
                        public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {
                            if (response.body() != null && response.body().getResult().size() != 0) {
                                LastOrderTableResponse.postValue(response.body());
                            } else {
                                LastOrderTableResponse.postValue(null);
                            }
                        }

                        @Override
                        public void onFailure(Call<DetailsResult> call, Throwable t) {
                            LastOrderTableResponse.postValue(null);
                            isFailure = true;
                        }
                    });
        } catch (Exception e) {
            LastOrderTableResponse.postValue(null);
        }
    }

    /**
     * Starts the bill-detail request for table_id and returns LastOrderTableResponse.
     */
    public LiveData<DetailsResult> getLastOrderTableData(int table_id, Context context) {
        getLastOrderTable(table_id);
        return LastOrderTableResponse;
    }


    /**
     * Deletes a table by sending the URL from Settings.getDeleteTable(table_id) through the
     * addTable call, which answers with the same AddTableResult shape. A non-empty answer is
     * posted whatever its outcome.
     */
    void DeleteTable(int table_id, Context context) {
        try {
            DeleteTableResultResponse = new MutableLiveData<>();
            RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).addTable(Settings.getDeleteTable(table_id))
                    .enqueue(new Callback<AddTableResult>() {
                        @Override
                        public void onResponse(Call<AddTableResult> call, Response<AddTableResult> response) {
                            if (response.body() != null && response.body().getResult().size() != 0) {
                                DeleteTableResultResponse.postValue(response.body());
                            } else {
                                DeleteTableResultResponse.postValue(null);
                                if (response.errorBody() != null) {
                                    errorBody = response.errorBody();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<AddTableResult> call, Throwable t) {
                            // A network failure shows the server-not-found message and empties
                            // Settings.session_id, as AddNewTable does; an HTTP error only records
                            // errorBody.
                            Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_SHORT).show();
                            Settings.session_id = "";
                            DeleteTableResultResponse.postValue(null);
                        }
                    });
        } catch (Exception e) {
            DeleteTableResultResponse.postValue(null);
        }
    }

    /**
     * Starts the delete request and returns DeleteTableResultResponse.
     */
    public LiveData<AddTableResult> getDeleteTableData(int table_id, Context context) {
        DeleteTable(table_id, context);
        return DeleteTableResultResponse;
    }

}

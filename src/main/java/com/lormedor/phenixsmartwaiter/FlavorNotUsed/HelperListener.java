/*
 * Handles a tap on a restaurant table row: it rejects disabled tables, makes sure a waiter session
 * exists, asks the server for the table's bill details, and then opens TableActivity or shows why
 * it can't. InitListener must run before any click, because the handlers read the static list,
 * context, hall id and database manager it stores. onNoteClick goes to opensession when no session
 * id is stored and to findLastOrders otherwise. A successful opensession stores the cookie and
 * calls findLastOrders, which opens the table or falls back to findLastBusyOrders. isclicKed
 * blocks overlapping lookups, and sessionRenewed limits re-login to one attempt per click.
 */
package com.lormedor.phenixsmartwaiter.FlavorNotUsed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.lormedor.phenixsmartwaiter.Adapters.DriveTableRecycleAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BusyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsBusy;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The shared data is static, so every instance sees the values from the latest InitListener call.
 * The two click flags belong to each instance.
 */
public class HelperListener implements DriveTableRecycleAdapter.OnNoteListenerDriver {


    public static int position;

    /**
     * Used for toasts, string resources and starting TableActivity, so it must be set before the
     * first click.
     */
    public static Context getActivity;
    public static int hallId;
    public static List<ResturantTables> itemsList;
    /**
     * InitListener resets this to empty, and openTableActivity forwards it as the "HallName"
     * extra.
     */
    public static String hallName = "";
    /**
     * Set while a bill-detail request is pending so that repeated taps start no parallel lookups.
     * Every path that ends a lookup clears it, directly or through findLastBusyOrders.
     */
    boolean isclicKed = false;
    /**
     * Set just before the post-login findLastOrders call. That call captures and clears it, so an
     * empty result right after a fresh login shows server_not_found instead of logging in again in
     * a loop.
     */
    boolean sessionRenewed = false;
    public static  LocalDataBaseManager localDataBaseManager;

    /**
     * Overwrites all static state at once, including clearing hallName.
     */
    public static void InitListener(List<ResturantTables> itemsList, int position, int hallId, Context getActivity, LocalDataBaseManager localDataBaseManager) {
        HelperListener.itemsList = itemsList;
        HelperListener.position = position;
        HelperListener.hallId = hallId;
        HelperListener.hallName = "";
        HelperListener.getActivity = getActivity;
        HelperListener.localDataBaseManager = localDataBaseManager;


    }


    /**
     * Returns one column whatever the context.
     */
    public static int calculateNoOfColumns(Context context) {
        return 1;
    }

    /**
     * i indexes itemsList. A table with status 2 only shows the table_disabled toast and makes no
     * network call.
     */
    @Override
    public void onNoteClick(int i) {

        //open a session to validate authorization before opening the Table activity
        if (itemsList.get(i).getTBStatus() == 2){
            Toast.makeText(getActivity, getActivity.getResources().getString(R.string.table_disabled) , Toast.LENGTH_LONG).show();
            return;
        }

        // Without a stored session the click goes through login first, and a successful login
        // continues to findLastOrders.
        if (Settings.session_id == "" || Settings.session_id == null)
            opensession(i, itemsList.get(i).getTbID());
        else
        {

            findLastOrders(i, itemsList.get(i).getTbID());
        }
    }

    /**
     * Joins the link, company id, branch id, password and device id with slashes, e.g. link "L/",
     * 3, 7, "pw", "abc" gives "L/3/7/pw/abc". No slash is added after the link itself.
     */
    private String urlAuthentication(String authntication_link, int waitercompId, int waiterbrnachId, String waiterPassword, String deviceIMEI) {

        return authntication_link +
                String.valueOf(waitercompId) + "/" +
                String.valueOf(waiterbrnachId) +"/" +
                waiterPassword +"/" + deviceIMEI;
    }

    void opensession(int position, int tableId)
    {
        // Reloads settings so that the latest saved password, ids and authentication URL are used.
        new Settings(getActivity).loadSettings();
        // With an empty password nothing happens and no message is shown.
        if(!"".equals(Settings.waiterPassword))
        {
            int waitercompId= Settings.waitercompId;
            int waiterbrnachId=Settings.waiterbranchId;


            // Cleared first so that a failed login leaves no stale session behind.
            Settings.session_id = "";
            String waiterPassword = Settings.waiterPassword;
            CheckRegisteration checkRegisteration = new CheckRegisteration(getActivity);
            String deviceIMEI = checkRegisteration.getDeviceId();
            RequestsInterface request = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<Result> call = request.getConnection(urlAuthentication(Settings.AuthenticationUrl, waitercompId, waiterbrnachId, waiterPassword, deviceIMEI));
            call.enqueue(new Callback<Result>() {
                @Override
                public void onResponse(Call<Result> call, retrofit2.Response<Result> response) {

                    if (response.body() != null) {
                        // Only the first result entry is read.
                        String session_id = response.body().getResult().get(0).getSession();
                        String result = response.body().getResult().get(0).getResult();
                        // Only "success" continues. "Error" shows the sign-out prompt, and any
                        // other value ends with no message.
                        if (result.equals("success"))
                        {
                            // A session "abc" becomes "dssession=abc".
                            Settings.session_id = session_id;
                            // stored as a cookie value
                            Settings.session_id = "dssession" + "=" + Settings.session_id;
                            sessionRenewed = true;
                            findLastOrders(position, tableId);
                        }
                        else if (result.equals("Error"))
                        {
                            Toast.makeText(getActivity, getActivity.getResources().getString(R.string.signout_enter_waiter) , Toast.LENGTH_LONG).show();

                        }
                    }else
                    {
                        Toast.makeText(getActivity, getActivity.getResources().getString(R.string.signout_enter_waiter) , Toast.LENGTH_LONG).show();

                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {
                    // A network failure leaves the session empty, so the next tap tries to log in
                    // again.
                    Settings.session_id = "";
                    Toast.makeText(getActivity, getActivity.getResources().getString(R.string.signout_enter_waiter) , Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public void openTableActivity(int position)
    {
        try {
            int tableId = itemsList.get(position).getTbID();
            // If the table has a locally saved unsubmitted order, its id goes out as "orderId" so
            // that TableActivity gets it. Otherwise the same extras are sent without it.
            Order order = localDataBaseManager.selectLastUnSubmittedOrderByTableId(tableId);
            if(order == null){
                Intent intent = new Intent(getActivity, TableActivity.class);
                intent.putExtra("TableId", itemsList.get(position).getTbID());
                intent.putExtra("TableCode",itemsList.get(position).getTBCode());
                intent.putExtra("HallName",hallName);
                intent.putExtra("hallId",hallId);
                intent.putExtra("status", itemsList.get(position).getTBStatus());

                getActivity.startActivity(intent);
            }
            else{
                Intent intent = new Intent(getActivity, TableActivity.class);
                intent.putExtra("orderId",order.getOrder_id());
                intent.putExtra("TableId",itemsList.get(position).getTbID());
                intent.putExtra("TableCode",itemsList.get(position).getTBCode());
                intent.putExtra("HallName",hallName);
                intent.putExtra("hallId",hallId);
                intent.putExtra("status", itemsList.get(position).getTBStatus());

                getActivity.startActivity(intent);
            }

        }
        catch (Exception ex)
        {
            // Any exception, such as a bad index or a database error, becomes a toast. A null
            // message shows as "null".
            Toast.makeText(getActivity, String.valueOf(ex.getMessage()), Toast.LENGTH_LONG).show();
        }
    }

    public void findLastOrders(int position, int tableId)
    {
        // Captured and cleared at once, so only the call made right after a login counts as a
        // post-login attempt.
        final boolean afterLogin = sessionRenewed;
        sessionRenewed = false;
        // While a lookup is pending, further calls are dropped silently. The empty-result path
        // clears the flag before opensession, so the retry after login is not blocked.
        if(!isclicKed) {
            isclicKed = true;
            String sessionid = Settings.session_id;
            RequestsInterface request = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            // The request URL is the bill-detail base followed by the table id, e.g. id 12 gives
            // base + "12".
            Call<DetailsResult> call = request.getLastOrdersByTableId( Settings.GetrestaurantBillDetail + String.valueOf(tableId));
            call.enqueue(new Callback<DetailsResult>() {
                @Override
                public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {

                    // A missing body or an empty result is treated as a lapsed session. The
                    // listener re-authenticates once, and on success that calls findLastOrders again.
                    if ( response.body() == null || response.body().getResult().size() == 0) {
                        isclicKed = false;
                        if (afterLogin)
                            Toast.makeText(getActivity, getActivity.getResources().getString(R.string.server_not_found) , Toast.LENGTH_LONG).show();
                        else
                            opensession(position, tableId);
                        return;
                    }

                    isclicKed = false;
                    // A non-null bill detail in the first entry opens the table. Otherwise the
                    // server is asked whether the table is busy.
                    if (response.body().getResult().get(0).getBilldetail() != null) {
                        openTableActivity(position);
                    } else
                        findLastBusyOrders(tableId);
                }

                @Override
                public void onFailure(Call<DetailsResult> call, Throwable t) {

                    // A network failure does not retry the login. It falls back to the busy check,
                    // which clears isclicKed on every path.
                    findLastBusyOrders(tableId);
                }
            });
        }
    }

    public void findLastBusyOrders (int tableId)
    {
        String sessionid = Settings.session_id;
        RequestsInterface request = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // Uses the same URL as findLastOrders but parses the reply as DetailsBusy.
        Call<DetailsBusy> call = request.getLastOrdersBusyByTableId( Settings.GetrestaurantBillDetail + String.valueOf(tableId));

        call.enqueue(new Callback<DetailsBusy>() {
            @Override
            public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {

                isclicKed = false;
                if (response.body() != null ) {
                    if(response.body().getResult() != null)
                    {
                        BusyResult busyResult = response.body().getResult().get(0);

                        // An "error" result means the table is busy, and its value is appended to
                        // the message after two spaces.
                        if(busyResult.getResult() != null && busyResult.getResult().equals("error")){
                            Toast.makeText(getActivity, getActivity.getResources().getString(R.string.table_busy) + "  " +busyResult.getValue(), Toast.LENGTH_LONG).show();
                        }
                        else{
                            // Any other reply shows server_not_found and clears the session, so
                            // the next tap logs in again.
                            isclicKed = false;
                            Toast.makeText(getActivity, getActivity.getResources().getString(R.string.server_not_found) , Toast.LENGTH_LONG).show();
                            Settings.session_id= "";
                        }
                    }
                    else{
                        isclicKed = false;
                        Toast.makeText(getActivity, getActivity.getResources().getString(R.string.server_not_found) , Toast.LENGTH_LONG).show();
                        Settings.session_id= "";
                    }
                }
                else {


                    isclicKed = false;
                    Toast.makeText(getActivity, getActivity.getResources().getString(R.string.server_not_found) , Toast.LENGTH_LONG).show();
                    Settings.session_id= "";
                }

            }

            @Override
            public void onFailure(Call<DetailsBusy> call, Throwable t) {
                // The same handling applies on a network failure: the flag is cleared, a toast is
                // shown and the session is dropped.
                isclicKed = false;
                Toast.makeText(getActivity, getActivity.getResources().getString(R.string.server_not_found) , Toast.LENGTH_LONG).show();


                Settings.session_id= "";
            }
        });

    }

}

/*
 * Shows one hall's tables as a grid of tappable cards and, when a table is tapped, checks with the
 * server whether that table can be opened before starting TableActivity. A tap arrives in
 * onNoteClick, which refuses a table with status 2, logs the waiter in through opensession when no
 * session is held, or goes straight to findLastOrders. The bill-detail reply then leads either to
 * openTableActivity or to findLastBusyOrders, which reports why the table cannot be opened. The
 * session string lives in the static Settings.session_id, which other screens share and which
 * several error paths here clear. The isclicKed and sessionRenewed fields coordinate these
 * asynchronous callbacks.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BusyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetTaxResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsBusy;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 public  class HallTabFragment   extends Fragment implements TableRecycleAdapter.OnNoteListener {
    RecyclerView ListViewItems;

    LocalDataBaseManager localDataBaseManager;
    public Context mycontext;
    /**
     * position here is the tab index from the arguments; the methods below take their own position
     * parameter for the tapped card, which shadows this field.
     */
    int position, hallId;
    String hallName = "";
    List<ResturantTables> itemsList;
    View view;
    View myview = null;
    /**
     * Set while a bill lookup is in flight so repeated taps start no second request; every reply
     * path of findLastOrders or findLastBusyOrders clears it.
     */
    boolean isclicKed = false;
    /**
     * Set only by a successful login, so the lookup that follows can tell it has already retried
     * and must report an error instead of logging in again.
     */
    boolean sessionRenewed = false;

    /**
     * Position, id and name go into the arguments bundle for onCreate, while the table list and
     * context are set directly as fields; onCreate fills them again when the system recreates the
     * fragment.
     */
    public static Fragment getInstance(int position, int id, String name, Context context, List<ResturantTables> itemsList) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", position);
        bundle.putInt("hallId", id);
        bundle.putString("hallName", name);


        HallTabFragment hallTabFragment = new HallTabFragment();
        hallTabFragment.setArguments(bundle);
        hallTabFragment.itemsList = itemsList;
        hallTabFragment.mycontext = context;

        return hallTabFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getArguments() is only non-null for fragments built through getInstance or recreated
        // from its bundle, so constructing the fragment any other way fails here.
        position = getArguments().getInt("pos");
        hallId = getArguments().getInt("hallId");
        hallName = getArguments().getString("hallName");
        localDataBaseManager = new LocalDataBaseManager(getActivity());
        // A fragment the system recreates gets only the arguments: the context is its activity's,
        // and the tables are the hall's, as saved by the last hall load.
        if (mycontext == null)
            mycontext = getActivity();
        if (itemsList == null)
            itemsList = localDataBaseManager.selectTablesByHallId(hallId);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        myview = inflater.inflate(R.layout.hall_fragment_tab, container, false);

        return myview;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so onResume can rebuild the grid, since onResume receives no view.
        this.view = view;
        progressBar = view.findViewById(R.id.llProgressBar);
        progressBar1 = view.findViewById(R.id.progressBar1);

    }

    void InitListView(View view) {
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), calculateNoOfColumns(mycontext));
        ListViewItems = view.findViewById(R.id.ListViewItems);
        ListViewItems.setLayoutManager(mLayoutManager);
        // The cast requires itemsList to be an ArrayList; any other List implementation passed to
        // getInstance or returned by the database throws ClassCastException here.
        ArrayList<ResturantTables> arrayList = (ArrayList<ResturantTables>) itemsList;
        TableRecycleAdapter adapter = new TableRecycleAdapter(arrayList, this, getActivity(), hallName);
        // The callback and the adapter refer to each other: the callback forwards gestures to the
        // adapter, and the adapter gets the helper so it can start drags.
        MyItemTouchHelper touchCallback = new MyItemTouchHelper(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);


        adapter.setTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView(ListViewItems);


        ListViewItems.setAdapter(adapter);

    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt from the current itemsList on every resume, including after
        // returning from TableActivity.
        InitListView(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onNoteClick(int position) {

        // Status 2 only shows a message; for any other status the session check decides between
        // logging in first or looking up the bill directly.
        if (itemsList.get(position).getTBStatus() == 2)
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.table_disabled), Toast.LENGTH_LONG).show();
        else if (Settings.session_id == "" || Settings.session_id == null)
            opensession(position, itemsList.get(position).getTbID());
        else {
            findLastOrders(position, itemsList.get(position).getTbID());
        }
    }

    /**
     * Joins the ids, password and device id as path segments; for example company 5, branch 3,
     * password "pw" and device "abc" give baseUrl + "5/3/pw/abc".
     */
    private String buildAuthenticationUrl(String baseUrl, int waitercompId, int waiterbranchId, String waiterPassword, String deviceId) {
        return baseUrl +
                String.valueOf(waitercompId) +
                "/" +
                String.valueOf(waiterbranchId) +
                "/" +
                waiterPassword +
                "/" +
                deviceId;
    }

    void opensession(final int position, final int tableId) {
        progressBar1.setVisibility(View.VISIBLE);
        // Settings are reloaded so the newest stored waiter password is used; with an empty
        // password the method stops quietly after hiding the spinner.
        new Settings(getActivity()).loadSettings();
        if ("".equals(Settings.waiterPassword)) {
            progressBar1.setVisibility(View.GONE);
            return;
        }


        final int waitercompId = Settings.waitercompId;

        final int waiterbranchId = Settings.waiterbranchId;
        // The old session is dropped before the request, so a failed login leaves no session
        // behind.
        Settings.session_id = "";

        final String waiterPassword = Settings.waiterPassword;
        final String deviceId = new CheckRegisteration(getActivity()).getDeviceId();


        RequestsInterface req = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

        req.getConnection(buildAuthenticationUrl(Settings.AuthenticationUrl, waitercompId, waiterbranchId, waiterPassword, deviceId)).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() == null) {
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.signout_enter_waiter), Toast.LENGTH_LONG).show();
                    return;
                }
                // Only the first entry of the result list is read, so a body with an empty list
                // throws here.
                String session = response.body().getResult().get(0).getSession();
                String result = response.body().getResult().get(0).getResult();
                if (result.equals("success")) {
                    Settings.session_id = session;
                    // The session is stored with its cookie name in front, so a returned session
                    // "X1" becomes "dssession=X1".
                    Settings.session_id = "dssession=" + Settings.session_id;

                    // Marks the next findLastOrders call as coming right after a login, which
                    // stops an endless login-and-retry loop.
                    sessionRenewed = true;
                    findLastOrders(position, tableId);

                } else if (result.equals("Error")) {
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.signout_enter_waiter), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                progressBar1.setVisibility(View.GONE);
                Settings.session_id = "";
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.signout_enter_waiter), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Starts TableActivity for the tapped table; the orderId extra is added only when the local
     * database holds an unsubmitted order for that table, so TableActivity can continue that
     * order. Any exception just hides the spinner.
     */
    public void openTableActivity(int position) {
        try {
            int tabelId = itemsList.get(position).getTbID();
            Order selectedorder = localDataBaseManager.selectLastUnSubmittedOrderByTableId(tabelId);
            if (selectedorder == null) {
                Intent intent = new Intent(getActivity(), TableActivity.class);
                intent.putExtra("TableId", itemsList.get(position).getTbID());
                intent.putExtra("TableCode", itemsList.get(position).getTBCode());
                intent.putExtra("HallName", hallName);
                intent.putExtra("hallId", hallId);
                intent.putExtra("status", itemsList.get(position).getTBStatus());
                progressBar1.setVisibility(View.GONE);
                getActivity().startActivity(intent);
                return;
            } else {
                Intent intent = new Intent(getActivity(), TableActivity.class);
                intent.putExtra("orderId", selectedorder.getOrder_id());
                intent.putExtra("TableId", itemsList.get(position).getTbID());
                intent.putExtra("TableCode", itemsList.get(position).getTBCode());
                intent.putExtra("HallName", hallName);
                intent.putExtra("hallId", hallId);
                intent.putExtra("status", itemsList.get(position).getTBStatus());
                progressBar1.setVisibility(View.GONE);
                getActivity().startActivity(intent);
                return;

            }

        } catch (Exception ex) {
            progressBar1.setVisibility(View.GONE);
            return;
        }
    }

    public void findLastOrders(final int position, final int tableId) {
        // The flag is read once and reset at once, so only the first lookup after a login sees it,
        // even if that lookup is then dropped by the guard below.
        final boolean afterLogin = sessionRenewed;
        sessionRenewed = false;
        if (isclicKed)
            return;
        isclicKed = true;
        progressBar1.setVisibility(View.VISIBLE);
        progressBar1.bringToFront();
        String session_id = Settings.session_id;
        RequestsInterface req = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String fullpath = Settings.GetrestaurantBillDetail + String.valueOf(tableId);
        req.getLastOrdersByTableId(Settings.GetrestaurantBillDetail + String.valueOf(tableId)).enqueue(new Callback<DetailsResult>() {
            @Override
            public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {

                // A missing body is handled by logging in again once, and that login calls back into
                // this method.
                if (response.body() == null) {
                    isclicKed = false;
                    progressBar1.setVisibility(View.GONE);
                    if (afterLogin)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    else
                        opensession(position, tableId);

                    return;
                }

                // A non-empty result clears the guard and falls through; an empty result is
                // handled like a missing body.
                if (response.body().getResult().size() != 0) {
                    isclicKed = false;
                } else {
                    isclicKed = false;
                    progressBar1.setVisibility(View.GONE);
                    if (afterLogin)
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    else
                        opensession(position, tableId);
                    return;

                }
                List<DetTaxResult> l = response.body().getResult();
                // Bill detail in the first entry means the table can be opened; without it the
                // busy endpoint is asked why not.
                if (!(l.get(0).getBilldetail() == null)) {
                    openTableActivity(position);
                } else {
                    findLastBusyOrders(tableId);
                }

            }

            @Override
            public void onFailure(Call<DetailsResult> call, Throwable t) {
                // A network failure does not end the flow here: the busy check runs next and
                // reports the error itself.
                findLastBusyOrders(tableId);
            }
        });
    }

    /**
     * Queries the busy endpoint at the same bill-detail path and shows the reason the table cannot
     * be opened; every outcome hides the spinner and clears the tap guard.
     */
    public void findLastBusyOrders(final int tableId) {

        String session_id = Settings.session_id;
        RequestsInterface req = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        String fullpath = Settings.GetrestaurantBillDetail + String.valueOf(tableId);
        req.getLastOrdersBusyByTableId(Settings.GetrestaurantBillDetail + String.valueOf(tableId)).enqueue(new Callback<DetailsBusy>() {
            @Override
            public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {
                progressBar1.setVisibility(View.GONE);
                isclicKed = false;
                // The reply can arrive after the fragment has left its activity; then no toast is
                // shown, because getActivity() would be null.
                if (getActivity() == null)
                    return;
                if (response.body() == null || response.body().getResult() == null) {
                    isclicKed = false;
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    Settings.session_id = "";
                    return;
                }


                BusyResult l = response.body().getResult().get(0);
                // Only a first entry whose result is "error" is shown as a busy table, together
                // with its value; any other reply counts as a server problem and clears the
                // session, so the next tap logs in first.
                if ((l.getResult() == null) || !l.getResult().equals("error")) {
                    isclicKed = false;
                    progressBar1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    Settings.session_id = "";

                } else {

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.table_busy) + "  " + l.getValue(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<DetailsBusy> call, Throwable t) {
                progressBar1.setVisibility(View.GONE);
                isclicKed = false;
                if (getActivity() == null)
                    return;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                Settings.session_id = "";

            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

    }

    /**
     * Fits cards of about 120 dp side by side: a 1080-pixel-wide screen at density 3.0 is 360 dp
     * wide, which gives 3 columns; any exception, such as a null context, falls back to 2.
     */
    public int calculateNoOfColumns(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float dpWidth = displayMetrics.widthPixels / displayMetrics.density;
            int noOfColumns = (int) (dpWidth / 120);
            return noOfColumns;
        } catch (Exception ex) {
            return 2;
        }
    }

    View progressBar;
    /**
     * The spinner shown during login and bill lookups; each callback hides it again.
     */
    View progressBar1;
}

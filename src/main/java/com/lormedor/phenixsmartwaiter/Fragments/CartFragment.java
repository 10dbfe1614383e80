/*
 * Shows the stored lines of one table's order, totals them with question and modifier surcharges
 * from the local database, and submits the order to the server. onCreateView reads the arguments
 * set by newInstance, then InitFragment binds views and loads the lines and date. A submit runs
 * openDialog, then submitOrder, which posts the bill at once when a session id is stored, or first
 * opens an authentication session and posts from its callback. After a successful post the local
 * order is deleted, shared saved lists are reset and, once the success dialog closes, the table is
 * unlocked. The callbacks share isSubmitProcess and pDialog.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.emredavarci.noty.Noty;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lormedor.phenixsmartwaiter.Adapters.DetailsAdapter;
import com.lormedor.phenixsmartwaiter.Adapters.SavedOrders;
import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.Model.BillBody;
import com.lormedor.phenixsmartwaiter.Model.BillResponse;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BillResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.SavedValues;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//  Class used to manage the cart
public class CartFragment extends Fragment {


    ListView orderListview;
    DetailsAdapter detailsAdapter;
    /**
     * Lines as last loaded from the local database. openDialog and submitOrder check its size, and
     * the bill body is built from it, so it must be reloaded after local changes.
     */
    ArrayList<OrderDetails> orderDetails;
    LinearLayout cartEmpty;
    FloatingActionButton clear_button;
    TextView tvDate;
    SweetAlertDialog pDialog;
    LocalDataBaseManager localDataBaseManager;

    /**
     * Blocks a second submit while one is running. openDialog sets it; the success, failure and
     * error handlers clear it.
     */
    boolean isSubmitProcess = false;
    /**
     * The total label (R.id.linearTotal) that display writes to.
     */
    TextView linearLayout;
    LinearLayout line1;
    /**
     * Local order id used for every database read and delete here, and passed to each adapter.
     */
    int order_id ;
    Noty noty;
    Animation animBlink;
    ImageButton btnChangeGroup;

    /**
     * Table context from the arguments. The home button sends it back to TableActivity, and
     * tableId is also the bill's first argument and the id of the table to unlock.
     */
    int hallId = 0;
    int tableId = 0;
    String hall ="";
    String tbCode="";
    int cartItems=0;

    /**
     * The bundle keys must match those read back in onCreateView.
     */
    public static Fragment newInstance(int tableId,int order_id,String hall,String code,int cartItems,int hallId) {
        Bundle bundle = new Bundle();
        bundle.putInt("tableId",tableId);
        bundle.putInt("order_id",order_id);
        bundle.putString("hall",hall);
        bundle.putString("tbCode",code);
        bundle.putInt("cartItems",cartItems);
        bundle.putInt("hallId",hallId);
        CartFragment fragment = new CartFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cart_fragment,container,false);
        // getArguments() is not null-checked, so the fragment has to be created through
        // newInstance.
        hallId  = getArguments().getInt("hallId");
        tableId = getArguments().getInt("tableId");
        cartItems= getArguments().getInt("cartItems");
        order_id = getArguments().getInt("order_id");
        hall = getArguments().getString("hall");
        tbCode = getArguments().getString("tbCode");
        // InitFragment loads orderDetails, which the submit menu actions read.
        InitFragment(view);
        setHasOptionsMenu(true);
        return view;
    }

    //Bind views, init db and load order details and date
    public void InitFragment(View view){
        linearLayout=  view.findViewById(R.id.linearTotal);
        line1 =  view.findViewById(R.id.line1);
        clear_button=view.findViewById(R.id.clear_button);
        orderListview=view.findViewById(R.id.OrderDetails_listview);
        tvDate=view.findViewById(R.id.tvDate);
        cartEmpty=view.findViewById(R.id.noItemLinear);
        // Must exist before InitFragmentDetails and InitOrder run, because both read through it.
        localDataBaseManager=new LocalDataBaseManager(getActivity());
        InitFragmentDetails();
        InitOrder();
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCat();
            }
        });
    }

    //init order to get date
    public void  InitOrder()
    {
        // When no row is found or it has no date, the date label keeps its layout text.
        Order order =   localDataBaseManager.selectOrderById(order_id);
        if(order!=null && order.getOrder_date()!=null)
        tvDate.setText(order.getOrder_date());

    }

    //init order details
    void InitFragmentDetails(){
        // A new adapter is built on each load, so the list always shows what the database holds at
        // that moment.
        orderDetails= localDataBaseManager.selectOrderDetailsByOrderId(order_id);
        detailsAdapter=new DetailsAdapter(getActivity(),orderDetails,order_id);
        orderListview.setAdapter(detailsAdapter);
        String total=GetTotaInitlOrderDetails(orderDetails);
        boolean isArabic = getActivity().getResources().getBoolean(R.bool.is_right_to_left);
        // In right-to-left builds the total text is parsed back and reformatted with an Egyptian
        // Arabic number format. If parsing throws, the catch keeps the unformatted text.
        if(isArabic)
        {
            try {
                total = String.valueOf(NumberFormat.getInstance(new Locale("ar", "EG")).format(Float.parseFloat(total)));
            }
            catch (Exception e)
            {

            }
        }

        display(total,linearLayout);
        // Shows the empty state when no lines were loaded.
        refreshEmpty();
    }

    //convert arabic-indic digits into ascii decimal digits
    private static String arabicToDecimal(String arabicNumber) {
        // Each Arabic-Indic or extended Arabic-Indic digit is shifted onto its ASCII digit, and
        // other characters pass through unchanged. For example, 0x0663 minus (0x0660 - '0') gives
        // '3'.
        char[] chars = new char[arabicNumber.length()];
        for (int i = 0; i<arabicNumber.length(); i++) {
            char ch = arabicNumber.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

//get Total Order Details
String GetTotaInitlOrderDetails(ArrayList<OrderDetails> list)
{
    // Each line adds its quantity times its unit price plus surcharges. For example, quantity 2,
    // price 5 and surcharges 1.5 give 13. Quantity and price are stored as text, and a non-numeric
    // value throws NumberFormatException.
    double total=0;
    for (int i=0;i<list.size();i++)
    {
        double quantity=Double.parseDouble(list.get(i).getOrder_details_Quantity());
        double price;
        double price_without_modifier;
        price_without_modifier = Double.parseDouble(list.get(i).getMaterial_price());
        price=InitPrice(list.get(i).getMaterial_id(),price_without_modifier,list.get(i));
        total+=quantity*price  ;
    }

    Locale savedLocale = getActivity().getResources().getConfiguration().locale;

    // A whole total prints with no decimals and any other with two, in the device locale. So 13.0
    // gives "13" and 13.25 gives "13.25", or "13,25" in a locale that uses a decimal comma.
    if (total%1==0) return String.format(savedLocale, "%.0f", total);
    return String.format(savedLocale, "%.2f", total);
}

//get Price including question and modifier bounces
  double InitPrice(int prd_Id,double price,OrderDetails orderDetails)
    {
        String.valueOf(price);
        double totalPaid=0;
        // The unit price gets the question surcharge and the modifier surcharge of every quantity
        // row of this line. The result is what GetTotaInitlOrderDetails multiplies by the
        // quantity.
        List<DetailsQuantity> quantityList=localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetails.getOrder_details_id());
        for (int f=0;f<quantityList.size();f++) {
            double detailsQuesBounce = localDataBaseManager.selectQuestionBounceByQuantityId(Settings.question_details, quantityList.get(f).getOrder_details_quantity_id());
            totalPaid += detailsQuesBounce;
        }
        double modifiersBounce=0;
        for (int i=0;i<quantityList.size();i++) {
            // Each row's modifier surcharge is added to totalPaid in turn; modifiersBounce itself
            // only holds the latest row's value.
            modifiersBounce = localDataBaseManager.selectQuestionBounceByQuantityId(Settings.modifiers_details, quantityList.get(i).getOrder_details_quantity_id());
            totalPaid+=modifiersBounce;
        }

            return price + totalPaid ;
    }

//show empty state if cart list is empty
    void refreshEmpty()
    {
        // Handles only the empty case and never hides the empty view. It also resets the counter
        // on TableActivity through its static reference when that activity exists.
        if(orderDetails.size()==0){

            cartEmpty.setVisibility(View.VISIBLE);
            clear_button.hide();
            if(TableActivity.tableActivity!=null)
                TableActivity.tableActivity.resetCount(getActivity());
        }
    }

   //Method to clear cart
    public void  clearCat(){
        // Nothing changes until the user confirms. Then the local lines are deleted, the total
        // shows 0, the list is replaced and the CartActivity counter is reset.
        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.sure))
                .setContentText(getResources().getString(R.string.warning_cart))
                .setConfirmText(getResources().getString(R.string.confimdelete))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        localDataBaseManager.deleteCartByOrderIdLocal(order_id);
                        DeleteCart();
                        cartItems = 0;
                        line1.setVisibility(View.GONE);
                        display("0",linearLayout);
                        // Replacing the list makes openDialog and submitOrder treat the cart as
                        // empty from now on.
                        orderDetails = new ArrayList<>();
                        if(CartActivity.OrderNav !=null)
                            CartActivity.OrderNav.resetCout();
                        sDialog.dismiss();

                    }
                })
             .show();

    }


    //get total order details price
    String GetTotalOrderDetails(ArrayList<OrderDetails> list)
    {
        //Calculate total here
        double total=0;
        // Sums each line's TotalPrice field instead of repricing from the database. It always
        // formats two decimals in the default locale, for example "13.00".
        for (int i=0;i<list.size();i++)
        {
            total+=list.get(i).TotalPrice;
        }
        return String.format("%.2f", total);
    }

    //Method Display show total in line
void  display(String total,TextView mtextView){
    // Made visible on every call, and written as the total string resource, " :  ", then the
    // value.
    mtextView.setVisibility(View.VISIBLE);
    mtextView.setText(getString(R.string.total)+" :  " + total);
}

//Refresh cart
    public void refresh(){
        // Reloads from the database. With lines, it recomputes the total and swaps in a new
        // adapter; otherwise it shows the empty state. It runs whenever the submit progress dialog
        // closes.
        orderDetails= localDataBaseManager.selectOrderDetailsByOrderId(order_id);
        if(orderDetails.size()>0) {
            String totalString = GetTotaInitlOrderDetails(orderDetails);
            display(totalString,linearLayout);

            detailsAdapter = new DetailsAdapter(getActivity(), orderDetails,order_id);
            orderListview.setAdapter(detailsAdapter);
        }
        else {
            cartEmpty.setVisibility(View.VISIBLE);
            clear_button.hide();
            refreshEmpty();
        }

    }


    //set cart empty
    void DeleteCart(){
        // Uses the TableActivity instance itself as the context for the counter reset, and empties
        // SavedValues.keyValueList.
        if(TableActivity.tableActivity!=null)
            TableActivity.tableActivity.resetCount(TableActivity.tableActivity);
        cartEmpty.setVisibility(View.VISIBLE);
        clear_button.hide();
        refreshEmpty();
        SavedValues.keyValueList = new ArrayList<>();
    }

//Method To unlock the table and go back after submitting
    public void showTables(){
        // Called after the success dialog closes, so the table is unlocked only once the order has
        // been accepted.
        unLockfinish(tableId);

    }

/**
 * The request path is Settings.unLockTable followed by the table id. Only a non-empty result whose
 * first value is true opens MainActivity and finishes this activity; any other reply leaves the
 * screen as it is.
 */
public void unLockfinish(int tableid){
    RequestsInterface repos = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
    Call<CloseTablesResult> call = repos.closeTableById(Settings.unLockTable + tableid);
    call.enqueue(new Callback<CloseTablesResult>() {
        @Override
        public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
            if (response.body() != null && response.body().getResult().size() != 0) {
                if(response.body().getResult().get(0))
                {
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    startActivity(i);
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onFailure(Call<CloseTablesResult> call, Throwable t) {
            // Checked because the fragment may be detached by the time the callback runs.
            if (getActivity() != null)
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
        }

    });
}

    private Menu mOptionsMenu;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // The menu is inflated through the activity's inflater, and its reference is kept in
        // mOptionsMenu.
        getActivity().getMenuInflater().inflate(R.menu.sbmit_menu, menu);
        mOptionsMenu = menu;
}


    /**
     * Set to 1 once openAuthenticationSession obtains a session.
     */
    public int saved = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both submit items lead to openDialog. The home button reopens TableActivity with the
        // table context and the current cart count; any other item returns false so it is handled
        // elsewhere.
        switch (item.getItemId()) {
            case R.id.ic_submit:
                openDialog();
                return true;
            case R.id.ic_submit_text:
                openDialog();
                return true;
            default:
                if (item.getItemId() == android.R.id.home) {   //Handle back button click event
                    Intent i = new Intent(getActivity(), TableActivity.class);
                    i.putExtra("TableId" , tableId);
                    i.putExtra("TableCode" , tbCode);
                    i.putExtra("HallName" , hall);
                    i.putExtra("hallId" , hallId);
                    i.putExtra("orderId",order_id);
                    i.putExtra("cartCount",cartItems);
                    startActivity(i);
                    return true;
                }
                return false;
        }
    }

    //Method to submit order
    public void openDialog() {
        // An empty cart only shows a warning and never sets isSubmitProcess.
        if (orderDetails.size() == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.cart_empty))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            if (isSubmitProcess == false) {
                isSubmitProcess = true;
                pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                pDialog.setTitleText(getActivity().getResources().getString(R.string.loading));
                // Cancelable, so the user can close the progress dialog while the request keeps
                // running.
                pDialog.setCancelable(true);
                pDialog.show();

               submitOrder();
                // The listener makes refresh run however the progress dialog closes: by success,
                // failure or the user cancelling.
                pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        refresh();
                    }
                });

            }
        }
    }

    public void submitOrder() {

        if (orderDetails.size() == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(getResources().getString(R.string.cart_empty))
                    .setConfirmText(getResources().getString(R.string.ok))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // With a stored session the bill is posted straight away; otherwise a session is
            // opened first and the post follows from its callback.
            if (Settings.session_id != "" && Settings.session_id != null) {
                submitOrder(String.valueOf(tableId));
            } else openAuthenticationSession();
        }

    }

    //method to open session to submit order
    void openAuthenticationSession() {
        // Reloads the saved settings so the waiter's company, branch and password values are
        // current before the URL is built.
        Settings settings = new Settings(getActivity());
        settings.loadSettings();

        int compId = Settings.waitercompId;
        int branchId =Settings.waiterbranchId;
        String password = Settings.waiterPassword;
        // Authentication runs with changeTimeOut(true); the bill post switches back with false.
        RetrofitClient.changeTimeOut(true);
        // Cleared first, so a failed login leaves no session from an earlier attempt.
        Settings.session_id = "";

        RequestsInterface repos = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<Result> call = repos.getConnection(urlAuthentication(Settings.AuthenticationUrl,compId,branchId,password));
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {

                     if (response.body() != null) {
                         // Only the first result entry is read. The session is stored with a
                         // "dssession=" prefix, the form the check in submitOrder reuses next
                         // time.
                         String session_id = response.body().getResult().get(0).getSession();
                         String result = response.body().getResult().get(0).getResult();
                         if (result.equals("success")) {
                             Settings.session_id = session_id;
                             Settings.session_id =  "dssession=" + Settings.session_id;
                             saved = 1;
                             submitOrder(String.valueOf(tableId));
                         } else if (result.equals("Error")) {
                             pDialog.dismiss();
                             // The error code decides which message errorAuthentication shows.
                             int errorCode = response.body().getResult().get(0).getErrorcode();
                             errorAuthentication(errorCode);
                         } else {
                             messageFailedSubmit("error");
                         }
                     } else {
                         messageFailedSubmit("error");
                     }
                }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                    pDialog.dismiss();
                    isSubmitProcess = false;
                 new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                         .setTitleText("Oops...")
                         .setContentText(getActivity().getResources().getString(R.string.server_not_found))
                         .show();
            }
        });
    }

    /**
     * For a base URL, company 3, branch 7 and password "pw", this returns the base followed by
     * "3/7/pw/".
     */
    private String urlAuthentication(String url,int compId,int branchId,String password){
        return url  +  String.valueOf(compId)+"/"+String.valueOf(branchId)+"/"+ password  +"/";
    }

    /**
     * Every call ends the attempt and closes the progress dialog. Code 203 shows the invalid
     * password message, 0 the branch-not-found message and 200 the licence dialog; other codes
     * show nothing further.
     */
    public void errorAuthentication(int error){
        isSubmitProcess = false;
        pDialog.dismiss();
        if (error == 203) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.invalid_password))
                    .show();
        } else if (error == 0) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.not_found_branch))
                    .show();
        } else if (error == 200) {
            CheckRegisteration checkRegisteration = new CheckRegisteration(getActivity());
            checkRegisteration.openDialogLicence("" , "");
        }
    }

    /**
     * tryNo is the table id as text. It goes into the JSON body together with orderDetails and 0,
     * which BillBody.createJson builds.
     */
    void submitOrder( final String tryNo){
        RetrofitClient.changeTimeOut(false);
        BillBody billBody = new BillBody(getActivity());
        try {
            RequestsInterface repos = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<BillResult> call = repos.saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/",
                    billBody.createJson(tryNo, orderDetails, 0));
            call.enqueue(new Callback<BillResult>() {

                @Override
                public void onResponse(Call<BillResult> call, Response<BillResult> response) {

                    if (response.body() != null) {

                        isSubmitProcess = false;
                        // Only the first result is checked. "success" starts the success flow, and
                        // any other result shows its value as the error text.
                        BillResponse billResponse = response.body().getResult().get(0);
                        if (billResponse.getResult().equals("success"))
                            messageSuccessSubmit();
                        else
                            messageFailedSubmit(billResponse.getValue());

                    } else {
                        messageFailedSubmit("error");
                    }




                }

                @Override
                public void onFailure(Call<BillResult> call, Throwable t) {
                    isSubmitProcess = false;
                    // Null-checked here, unlike in messageSuccessSubmit and messageFailedSubmit.
                    if (pDialog != null) {

                        pDialog.dismiss();
                    }

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();

                }
            });
        }
        catch (Exception e)
        {
            // An exception while building the client or the JSON body ends the attempt with a
            // generic error.
            messageFailedSubmit("error");
        }
    }

    public void messageSuccessSubmit() {
        isSubmitProcess = false;
        pDialog.dismiss();
        // The local order is deleted before the dialog shows, so the refresh triggered by closing
        // the progress dialog finds no lines.
        localDataBaseManager.deleteOrder(order_id);
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                .setContentText(getActivity().getResources().getString(R.string.order_submitted))
                .setConfirmText(getActivity().getResources().getString(R.string.ok));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                           @Override
                                           public void onClick(SweetAlertDialog sDialog) {
                                               sDialog.dismiss();
                                           }
                                       }
        )
                .show();
        // Reset so the next table starts without this order's saved values and orders.
        SavedValues.keyValueList = new ArrayList<>();
        SavedOrders.orderList = new ArrayList<>();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                showTables();
            }
        });

    }

    /**
     * Ends the attempt, closes the progress dialog and shows the given text as the error message.
     */
    public void messageFailedSubmit(String value) {
        isSubmitProcess = false;
        pDialog.dismiss();
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Oops...")
                .setContentText(value)
                .show();
    }

}

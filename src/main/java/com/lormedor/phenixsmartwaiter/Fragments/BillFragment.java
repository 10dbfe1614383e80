/*
 * Shows the last saved bill for one table and mirrors its lines into the local database as
 * temporary rows. On load it reuses the static session in Settings, or logs in first and then
 * loads the bill. Bill data comes from a TableLastOrderModel live data. Each non-empty update
 * rewrites the temporary rows for order_id, fills the list adapter, and shows the total and the
 * tax breakdown. A null update can lead to a busy-table check against the server. The home menu
 * item asks the server to unlock the table, then clears the local rows and returns to
 * MainActivity.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.Adapters.SavedDetailsAdapter;
import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Funcs;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.Model.DetResult;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Model.ModifierOrderDetails;
import com.lormedor.phenixsmartwaiter.Model.ModifierQuestionPrice;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.LormedorObserver.TableLastOrderModel;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BusyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.ConnectionResponse;
import com.lormedor.phenixsmartwaiter.Retrofit.DetTaxResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsBusy;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Retrofit.SelectQuestion;
import com.lormedor.phenixsmartwaiter.Settings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillFragment extends Fragment {
    ListView orderListview;
    TextView linearLayout;
    RelativeLayout line1;
    /**
     * Filled from the fragment arguments in onCreateView. order_id is also the key under which the
     * temporary local detail rows are deleted and rewritten.
     */
    int hallId=0,tableId=0,order_id;
    String hall="",tbCode="";
    LocalDataBaseManager localDataBaseManager;
    private Menu mOptionsMenun;
    /**
     * Public static reference, replaced with this instance every time onCreateView runs, so it
     * always points at the most recently created view's fragment.
     */
    public static BillFragment billFragment;
    ExpandableLayout expand_layout;
    ImageButton btn_expand;
    /**
     * Each of these text views pairs with the container of the same suffix on the next line;
     * displayTaxDetails hides the container whenever its value is zero or empty.
     */
    TextView tv_bill_discount,tv_bill_total_details,tv_section_tax,tv_details_discount,tv_bill_note,tv_tax_value,tv_bill_vat,tv_bill_orcst;
    LinearLayout linear_bill_discount,linear_bill_total_details,linear_section_tax,linear_details_discount,linear_bill_note,linear_tax_value,
            linear_bill_vat,linear_bill_orcst;
    View llProgressBar;

    /**
     * Packs the table, order and hall values into a Bundle so they survive fragment recreation.
     * The keys must match the ones read back in onCreateView.
     */
    public static Fragment newInstance(int tableId,int order_id,String hall,String tbCode, int cartItems, int hallIdd) {

        Bundle args = new Bundle();
        args.putInt("tableId",tableId);
        args.putInt("order_id",order_id);
        args.putString("hall",hall);
        args.putString("tbCode",tbCode);
        args.putInt("cartItems",cartItems);
        args.putInt("hallId",hallIdd);
        BillFragment fragment = new BillFragment();
        fragment.setArguments(args);
        return fragment;
    }

    int cartItems =0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.bill_fragment,container,false);

        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance or given an equivalent Bundle.
        hallId= getArguments().getInt("hallId");
        tableId= getArguments().getInt("tableId");
        cartItems =getArguments().getInt("cartItems");
        order_id=getArguments().getInt("order_id");
        hall=getArguments().getString("hall");
        tbCode=getArguments().getString("tbCode");
        // Binding the views here also starts loading the bill, so every argument field must
        // already be set at this point.
        InitFragment(view);

        setHasOptionsMenu(false);
        billFragment=this;
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Binds every view the bill needs, then creates the local database manager and starts loading.
     * The manager must exist before displayLastDetails, because the response handlers write
     * through it in saveLastDetails.
     */
    public void InitFragment(View view){
        orderListview=view.findViewById(R.id.OrderDetails_listview);
        llProgressBar=view.findViewById(R.id.llProgressBar);

        linearLayout = view.findViewById(R.id.linearTotal);
        line1 = view.findViewById(R.id.line1);

        expand_layout = view.findViewById(R.id.expand_layout);
        btn_expand = view.findViewById(R.id.btn_expand);

        tv_bill_discount = view.findViewById(R.id.tv_bill_discount);
        tv_bill_total_details = view.findViewById(R.id.tv_bill_total_details);
        tv_section_tax = view.findViewById(R.id.tv_section_tax);
        tv_details_discount = view.findViewById(R.id.tv_details_discount);
        tv_bill_note = view.findViewById(R.id.tv_bill_note);
        tv_tax_value = view.findViewById(R.id.tv_tax_value);
        tv_bill_vat = view.findViewById(R.id.tv_bill_vat);
        tv_bill_orcst = view.findViewById(R.id.tv_bill_orcst);

        linear_bill_discount = view.findViewById(R.id.linear_bill_discount);
        linear_bill_total_details = view.findViewById(R.id.linear_bill_total_details);
        linear_section_tax = view.findViewById(R.id.linear_section_tax);
        linear_details_discount = view.findViewById(R.id.linear_details_discount);
        linear_bill_note = view.findViewById(R.id.linear_bill_note);
        linear_tax_value = view.findViewById(R.id.linear_tax_value);
        linear_bill_vat = view.findViewById(R.id.linear_bill_vat);
        linear_bill_orcst = view.findViewById(R.id.linear_bill_orcst);

        localDataBaseManager=new LocalDataBaseManager(getActivity());
        displayLastDetails();
    }


    public void displayLastDetails(){
        // The header row and the expand button both flip the same layout, so either one collapses
        // it again after it is opened.
        line1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expand_layout.setExpanded(!expand_layout.isExpanded());
            }
        });

        btn_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expand_layout.setExpanded(!expand_layout.isExpanded());
            }
        });
        // With no session yet, openNewSession logs in and calls findLastOrders only after a
        // success response. Otherwise the stored session is reused and the bill is requested at
        // once.
        if (Settings.session_id==""||Settings.session_id==null){
            openNewSession();
        }
        else
            findLastOrders();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the stored waiter password, branch and company, then calls the authentication URL with
     * this device's id. changeTimeOut(true) is set before the call and switched back with false
     * only on success.
     */
    public void openNewSession(){
        Settings settings=new Settings(getActivity());
        settings.loadSettings();
        String pass=Settings.waiterPassword;
        int branchid=Settings.waiterbranchId;
        int compId=Settings.waitercompId;


        RetrofitClient.changeTimeOut(true);
        // The session stays empty until a success response arrives, so a reload before that starts
        // another login rather than using a stale session.
        Settings.session_id="";
        String deviceID=new CheckRegisteration(getActivity()).getDeviceId();
        RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).
                getConnection(urlAuthe(Settings.AuthenticationUrl,compId,branchid,pass,deviceID)).
                enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body()!=null){
                            // Only the first element of the result list is read; an empty list
                            // here would throw inside the callback.
                            String sessionId = response.body().getResult().get(0).getSession();
                            String isConnected=response.body().getResult().get(0).getResult();
                            // Only "success" and "Error" are handled; any other value leaves the
                            // session empty and shows nothing.
                            if (isConnected.equals("success")){
                                Settings.session_id=sessionId;
                                RetrofitClient.changeTimeOut(false);
                                // The session is kept in its prefixed "dssession=" form from here
                                // on.
                                Settings.session_id="dssession=" + Settings.session_id ;
                                // The bill is observed with the view's lifecycle, so it is only
                                // asked for while the view exists.
                                if (getView() != null)
                                    findLastOrders();
                            }
                            else if (isConnected.equals("Error")){
                                // The error code decides which dialog errorAuthentication shows;
                                // that method also clears the session again.
                                int errorCode=response.body().getResult().get(0).getErrorcode();
                                errorAuthentication(errorCode);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found),
                                Toast.LENGTH_SHORT).show();
                        Settings.session_id="";
                    }
                });
    }

    /**
     * Joins the parts with "/" but adds none before the company, so the base URL must already end
     * with a separator. For example, base "U", company 3, branch 7, password "p" and device "d"
     * give "U3/7/p/d".
     */
    private String urlAuthe(String url, int company,int branchId,String userPass,String deviceId) {
        return url + String.valueOf(company) + "/" + String.valueOf(branchId)
                + "/" + userPass + "/" + deviceId;
    }

    /**
     * The live data is observed with this fragment's view lifecycle owner. Updates therefore
     * follow this fragment's view, not the cart activity's lifecycle.
     */
    public void findLastOrders(){
        String session_id= Settings.session_id;
        // The spinner stays visible until the observer receives its first update.
        llProgressBar.setVisibility(View.VISIBLE);
        // The model is built for this table with the current activity and the cart activity's
        // static instance.
        TableLastOrderModel volumesModel = com.lormedor.phenixsmartwaiter.LormedorObserver.TableLastOrderModel.TableModel(tableId,
                getActivity(), CartActivity.cartActivity);
        volumesModel.getVolumesResponseLiveData().observe(getViewLifecycleOwner(), new Observer<DetailsResult>() {
            @Override
            public void onChanged(DetailsResult result) {
                // A non-null result carries the bill. A null result goes to the model's
                // HandelResult, which decides whether the busy-table check should run.
                if (result!=null){
                    llProgressBar.setVisibility(View.GONE);
                    {
                        // Only the first result entry is used. A missing or empty billdetail list
                        // falls to the no-orders branches below.
                        if (result!=null&&result.getResult().size()!=0){
                            if (result.getResult().get(0).getBilldetail()!=null)
                                if (result.getResult().get(0).getBilldetail().size()!=0){
                                    List<DetResult>  orderDetails=result.getResult().get(0).getBilldetail();
                                    // Saved before the adapter is built, because saveLastDetails
                                    // writes each new local row id back into its DetResult, and
                                    // the adapter then receives the list with those ids.
                                    saveLastDetails(orderDetails);
                                    SavedDetailsAdapter detailsAdapter=new SavedDetailsAdapter(getActivity(),orderDetails,order_id,tableId);
                                    orderListview.setAdapter(detailsAdapter);

                                    // Sums the line totals. For example, 12.5 + 7.5 gives 20.0,
                                    // which is formatted as "20". 12.25 + 7.5 gives 19.75, which
                                    // is kept as "19.75".
                                    double totalPrice=0;
                                    for (int i=0;i<orderDetails.size();i++){
                                        totalPrice=totalPrice+orderDetails.get(i).getTotalPrice();
                                    }

                                    String tot="";
                                    // A non-zero remainder modulo 1 means the total has a
                                    // fractional part, so two decimals are kept; whole totals drop
                                    // the decimals.
                                    if (totalPrice%1 != 0.0)
                                        tot = String.format("%.2f",totalPrice);
                                    else
                                        tot = String.format("%.0f",totalPrice);

                                    boolean isArabic=getActivity().getResources().getBoolean(R.bool.is_right_to_left);
                                    // In right-to-left mode the total is re-formatted with the
                                    // Arabic (Egypt) number format. If parsing fails, the
                                    // exception is swallowed and the plain string from above is
                                    // used.
                                    if (HelperQuantity.isRighttoLeft){
                                        try {
                                            NumberFormat nf = NumberFormat.getInstance(new Locale("ar","EG"));
                                            tot = nf.format(Float.parseFloat(tot));
                                        }
                                        catch (Exception e){

                                        }
                                    }

                                    // display first writes this locally summed text, then replaces
                                    // it with the server's bill total when that succeeds.
                                    display(tot,linearLayout,result.getResult().get(0));
                                    displayTaxDetails(result.getResult().get(0));
                                    HelperQuantity.getMaterialQuantity();
                                }
                                else {
                                    // Bill list present but empty: hide the header and the total,
                                    // tell the waiter, and clear the list.
                                    line1.setVisibility(View.GONE);
                                    linearLayout.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(),getActivity().getResources().
                                            getString(R.string.no_order_found),Toast.LENGTH_LONG).show();
                                    displayNoOrders();
                                }
                            else {
                                // No bill list at all is handled the same way as an empty one.
                                line1.setVisibility(View.GONE);
                                linearLayout.setVisibility(View.GONE);
                                Toast.makeText(getActivity(),getActivity().getResources().
                                        getString(R.string.no_order_found),Toast.LENGTH_LONG).show();
                                displayNoOrders();
                            }

                        }
                    }
                }
                else if(volumesModel.HandelResult(getActivity())){
                    llProgressBar.setVisibility(View.GONE);
                    findLastBusyOrders();
                }
                else {
                    // Null update with no busy check: same no-orders handling as an empty bill.
                    line1.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),getActivity().getResources().
                            getString(R.string.no_order_found),Toast.LENGTH_LONG).show();
                    displayNoOrders();
                }
            }
        });
    }

    /**
     * Setting an adapter over an empty list clears any rows shown by an earlier update.
     */
    void displayNoOrders(){
        List<DetResult> orderDetails=new ArrayList<>();
        SavedDetailsAdapter detailsAdapter=new SavedDetailsAdapter(getActivity(),orderDetails,order_id,tableId);
        orderListview.setAdapter(detailsAdapter);
    }

    /**
     * Each of the eight breakdown rows is shown only when its value is non-zero, or for notes
     * non-empty, and amounts go through Funcs.getPrice. For example, a bill discount of 0 hides
     * its row, while 5 shows it with the formatted price.
     */
    void displayTaxDetails(DetTaxResult detTaxResult) {
        if (detTaxResult.getBillDiscount() != 0) {
            linear_bill_discount.setVisibility(View.VISIBLE);
            tv_bill_discount.setText(Funcs.getPrice(detTaxResult.getBillDiscount()));
        } else {
            linear_bill_discount.setVisibility(View.GONE);
        }

        if (detTaxResult.getBillDetialsTotal() != 0) {
            linear_bill_total_details.setVisibility(View.VISIBLE);
            tv_bill_total_details.setText(Funcs.getPrice(detTaxResult.getBillDetialsTotal()));
        } else {
            linear_bill_total_details.setVisibility(View.GONE);
        }

        if (detTaxResult.getSectionTaxVal() != 0) {
            linear_section_tax.setVisibility(View.VISIBLE);
            tv_section_tax.setText(Funcs.getPrice(detTaxResult.getSectionTaxVal()));
        } else {
            linear_section_tax.setVisibility(View.GONE);
        }

        if (detTaxResult.getBillDetailsDiscount() != 0) {
            linear_details_discount.setVisibility(View.VISIBLE);
            tv_details_discount.setText(Funcs.getPrice(detTaxResult.getBillDetailsDiscount()));
        } else {
            linear_details_discount.setVisibility(View.GONE);
        }

        // Notes are compared against the empty string rather than zero, since they are text.
        if (!detTaxResult.getNotes().equals("")) {
            linear_bill_note.setVisibility(View.VISIBLE);
            tv_bill_note.setText(detTaxResult.getNotes());
        } else {
            linear_bill_note.setVisibility(View.GONE);
        }

        if (detTaxResult.getTaxValue() != 0) {
            linear_tax_value.setVisibility(View.VISIBLE);
            tv_tax_value.setText(Funcs.getPrice(detTaxResult.getTaxValue()));
        } else {
            linear_tax_value.setVisibility(View.GONE);
        }

        if (detTaxResult.getBillVat() != 0) {
            linear_bill_vat.setVisibility(View.VISIBLE);
            tv_bill_vat.setText(Funcs.getPrice(detTaxResult.getBillVat()));
        } else {
            linear_bill_vat.setVisibility(View.GONE);
        }

        if (detTaxResult.getOrcstTb() != 0) {
            linear_bill_orcst.setVisibility(View.VISIBLE);
            tv_bill_orcst.setText(Funcs.getPrice(detTaxResult.getOrcstTb()));
        } else {
            linear_bill_orcst.setVisibility(View.GONE);
        }

    }



    /**
     * Asks the bill-detail endpoint for this table. When the first result reports "error", the
     * table is taken: the waiter sees the server's value and MainActivity is opened. Any other
     * reply, an empty body or a failed call shows the server-not-found message.
     */
    public void findLastBusyOrders(){
        RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).
                getLastOrdersBusyByTableId(Settings.GetrestaurantBillDetail + String.valueOf(tableId)).
                enqueue(new Callback<DetailsBusy>() {
                    @Override
                    public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {
                        if (response.body()!=null&&response.body().getResult()!=null){
                            // Only the first result entry is examined.
                            BusyResult busyResult=response.body().getResult().get(0);
                            if (busyResult.getResult()!=null && busyResult.getResult().equals("error")) {
                                {
                                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.table_busy)+"  "+busyResult.getValue(), Toast.LENGTH_LONG).show();
                                    // MainActivity is started on top, and this activity is not
                                    // finished here.
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                            }
                            else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<DetailsBusy> call, Throwable t) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Code 203 shows an invalid-password dialog, 0 shows a branch-not-found dialog, and 200 opens
     * the licence dialog. Any other code shows nothing. The session is cleared in every case, so
     * the next load logs in again.
     */
    public void errorAuthentication(int errorCode){

        if (errorCode==203){
            new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.invalid_password))
                    .show();
        }
        else if (errorCode==0){
            new SweetAlertDialog(getActivity(),SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(getActivity().getResources().getString(R.string.not_found_branch))
                    .show();
        }
        else if(errorCode==200){
            new CheckRegisteration(getActivity()).openDialogLicence("","");
        }
        Settings.session_id="";

    }

   /**
    * The temporary rows for this order are deleted first, so each live-data update replaces the
    * previous copy instead of adding to it. Every line is then inserted, and its new local id is
    * written back into the same DetResult object.
    */
   public void saveLastDetails(List<DetResult> orderDetails){
        localDataBaseManager.deleteTemproryDetails(order_id);
        for (int i=0;i<orderDetails.size();i++){
            OrderDetails orderDetails1= addDetails(orderDetails.get(i),order_id);
            orderDetails.get(i).setOrderDetailsId(orderDetails1.getOrder_details_id());
        }
   }

    /**
     * Inserts one temporary, already-submitted local detail for a server line, plus one quantity
     * row that modifiers, answers and the note hang from. The item must exist locally, since the
     * result of selectItemsById is dereferenced directly. The stored price is the item's
     * default-unit price from InitMatPrice, not a price taken from the server line.
     */
    OrderDetails addDetails(DetResult details,int orderId){

        Items item=localDataBaseManager.selectItemsById(details.getItemid());
        List<Funits> funits=localDataBaseManager.selectUnitssByItemId(item.Material_id());
        item.MaterialUnits(funits);
        String price=InitMatPrice(item);

        OrderDetails order_details=new OrderDetails(0,item.Material_id(), item.Material_aname(), item.Material_ename()
                , price, String.valueOf(details.getUnitid()), "",orderId,
                String.valueOf(details.getQuantity()));
        order_details.setIs_submitted(1);
        order_details.isTemp=1;
        // The insert id is narrowed to int and becomes the detail id that the quantity row points
        // to.
        long id=localDataBaseManager.addOrderDetails(order_details);
        order_details.setOrder_details_id((int) id);

        DetailsQuantity details_quantity = new DetailsQuantity();
        details_quantity.setMaterial_id(order_details.getMaterial_id());
        details_quantity.setOrder_details_id(order_details.getOrder_details_id());
        details_quantity.setOrder_details_quantity_id(0);
        // The quantity row must be inserted before the modifiers, answers and note, because each
        // of them stores this row's id.
        id=localDataBaseManager.addOrderDetailsQuantity(details_quantity);
        details_quantity.setOrder_details_quantity_id((int) id);

        //add modifiers for each detail quantity
        saveTemproryModifiers(details.getModifiers(), item,details_quantity);

        //add question for each detail quantity
        saveTemproryQuestions(details.getSelectQuestions(), item,details_quantity);

        //add order details note
       String note=details.getNote();
       // A null note adds nothing, while an empty string is still stored. The -1 values mark that
       // no modifier or question is attached to the row.
       if (note !=null) {
           DetailsInfo orderDetailsInfoNote = new DetailsInfo(0, note, details_quantity.getOrder_details_id(),
                   -1, -1, Settings.note_details
                   , 0, details_quantity.getOrder_details_quantity_id(), "");
           localDataBaseManager.addOrderDetailsInfo(orderDetailsInfoNote);
       }

       return order_details;
    }

    /**
     * Each modifier from the server is looked up by id among the item's local modifiers, and the
     * first match is saved. A modifier with no local match is skipped, so nothing is written for
     * it.
     */
    public void saveTemproryModifiers(List<ModifierOrderDetails> modifierOrderDetails,Items item,DetailsQuantity orderDetailsQuantity){
        List<Modifier>modifiers=localDataBaseManager.selectModifiersByItemId(item);
        for (int i=0;i<modifierOrderDetails.size();i++){
            for (int mod=0;mod<modifiers.size();mod++)
                if (modifierOrderDetails.get(i).getModifierId()==(long)modifiers.get(mod).getModifier_id()){
                    saveModDetails(modifiers.get(mod),modifierOrderDetails,i,orderDetailsQuantity);
                    break;
                }
        }
    }

    /**
     * A modifier question id of 0 stores the plain modifier with its base price. Otherwise the
     * price entry with the matching unique id is found, and the same index is used in
     * modifiersQuestionsList for the question id and name, so those two lists must line up index
     * by index. If no price entry matches, nothing is written.
     */
    public void saveModDetails(Modifier modifier,List<ModifierOrderDetails> modifierOrderDetails,
                               int pos,DetailsQuantity orderDetailsQuantity){

        ModifierOrderDetails modifierOrderDetails1=modifierOrderDetails.get(pos);
        if (modifierOrderDetails1.getModifierQuestionId() == 0) {
            DetailsInfo orderDetailsInfoModifier = new DetailsInfo(0, modifier.getModifier_name()
                    , orderDetailsQuantity.getOrder_details_id(), modifier.getModifier_id(), -1, Settings.modifiers_details
                    , modifier.getModifier_price(), orderDetailsQuantity.getOrder_details_quantity_id(), "");
            localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfoModifier, Settings.modifiers_details);
        } else {
            for (int mod = 0; mod < modifier.getModifier_questions_prices().size(); mod++)
                if (modifierOrderDetails1.getModifierQuestionId() == (long) modifier.getModifier_questions_prices().get(mod).getMod_question_unique_id()) {
                    DetailsInfo orderDetailsInfoModifier = new DetailsInfo(0, modifier.getModifier_name()
                            , orderDetailsQuantity.getOrder_details_id(), modifier.getModifier_id()
                            , modifier.modifiersQuestionsList.get(mod).getModifiertemplatequestion_id(), Settings.modifiers_details
                            , modifier.getModifier_questions_prices().get(mod).getModifier_question_price()
                            , orderDetailsQuantity.getOrder_details_quantity_id()
                            , modifier.modifiersQuestionsList.get(mod).getModifiertemplatequestion_name());
                    localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfoModifier, Settings.modifiers_details);
                    break;
                }
        }
    }



    /**
     * Each selected answer is tried against the item's questions in order, and the search stops at
     * the first question that contains it. Answers that match no question are dropped.
     */
    public void saveTemproryQuestions(List<SelectQuestion> selectQuestions,Items item,DetailsQuantity orderDetailsQuantity){
        List<Question> questions=localDataBaseManager.selectQuestionByItemId(item);
        for (int i=0;i<selectQuestions.size();i++){
            for (int ques=0;ques<questions.size();ques++)
                if (isEqualsAnswers(selectQuestions.get(i),questions.get(ques),orderDetailsQuantity))
                    break;
        }
    }

    /**
     * Compares the selected answer id with the sqd_id loaded from the local database for each
     * detail of this question. On the first match it writes a question row with that detail's
     * price change and material name and returns true. It returns false when no detail matches.
     */
    public boolean isEqualsAnswers(SelectQuestion selectQuestion,Question question,DetailsQuantity orderDetailsQuantity){
        int qAnswerId=(int)selectQuestion.getId();
        for (int det=0;det<question.getDetails().size();det++)if (qAnswerId==localDataBaseManager.selectQuestionsDetailsByDetailsId(question.getDetails().get(det).getQuestionDetailsId()).getSqd_id()){
            DetailsInfo orderDetailsInfoQuestion = new DetailsInfo(0, question.getSq_Name(), orderDetailsQuantity.getOrder_details_id()
                    , question.getSq_ID(), question.getDetails().get(det).getQuestionDetailsId(), Settings.question_details
                    , question.getDetails().get(det).getSqd_pricechange(), orderDetailsQuantity.getOrder_details_quantity_id()
                    , question.getDetails().get(det).materialName);
            localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfoQuestion, Settings.question_details);
            return true;
        }
        return false;

    }

    /**
     * Picks the first unit whose ut_def is 1 or 3, copies its sell price into item.material_price,
     * and returns it as a string. For example, with units [ut_def 0, price 10] and [ut_def 1,
     * price 12], the second unit's 12 is returned. When no unit qualifies it returns "0" and
     * leaves material_price unchanged.
     */
    String InitMatPrice(Items item) {
        for (int i = 0; i < item.MaterialUnits().size(); i++) {
            if (item.MaterialUnits().get(i).getUt_def() == 1
                    || item.MaterialUnits().get(i).getUt_def() == 3) {
                item.material_price = String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
                return String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
            }
        }
        return "0";

    }

    /**
     * Shows the header and the total line. The locally computed text is written first, so it stays
     * on screen if reading or formatting the server bill total throws.
     */
    void display(String text,TextView textView, DetTaxResult detTaxResult){
        line1.setVisibility(View.VISIBLE);{
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(R.string.total)+" :  "+text);
            try{
                textView.setText(getString(R.string.total)+" :  "+ Funcs.getPrice(detTaxResult.getBillTotal()));
            }
            catch (Exception e){

            }
        }
    }

    /**
     * Inflates home_menu through the activity's inflater and keeps the menu reference.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, final MenuInflater inflater) {
        getActivity().getMenuInflater().inflate(R.menu.home_menu, menu);
        this.mOptionsMenun = menu;

    }

    /**
     * Only the home item is consumed. Every other item returns false, so it is left for other
     * handlers.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.home)
            displayHome();
        else
            return false;
         return true;
    }

    /**
     * Going home always means unlocking this table first.
     */
    void displayHome(){
        unLockfinish(tableId);
    }

    /**
     * The cart flag is cleared before the unlock request. The local temporary rows are cleared
     * only once the server confirms the unlock, and a failed call shows a message.
     */
    public void unLockfinish(int tableId){
        Settings.isCart=false;
        RetrofitClient.getRetrofitInstance().create(RequestsInterface.class).
                closeTableById(Settings.unLockTable + tableId).
                enqueue(new Callback<CloseTablesResult>() {
                    @Override
                    public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                        // A null or empty reply and a false flag both do nothing at all: no
                        // message, and the local rows are kept.
                        if (response.body()!=null&&response.body().getResult().size()!=0){
                            boolean sucess=response.body().getResult().get(0);
                            if (sucess){
                                // Local temporary rows are deleted only after the server reports
                                // success. Exceptions from finishing the task or starting
                                // MainActivity, such as when the fragment is no longer attached,
                                // are swallowed.
                                localDataBaseManager.deleteTemproryDetails(order_id);
                                try {
                                    getActivity().finishAffinity();
                                    Intent intent = new Intent(getActivity(), MainActivity.class);
                                    startActivity(intent);
                                }
                                catch (Exception e){

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CloseTablesResult> call, Throwable t) {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                    }
                });
    }


}

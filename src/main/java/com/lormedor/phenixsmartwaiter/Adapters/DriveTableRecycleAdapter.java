/*
 * Shows restaurant tables as RecyclerView rows, coloured by status and printed-bill flag, with
 * open time and an item summary and total, and a popup menu to view orders, close, print or
 * transfer a table. Each menu action first checks Settings.session_id; without a session it calls
 * openSession, whose LiveData observer resumes the chosen operation. Closing may pass through a
 * payment choice (last-orders check, local payment ways, a select dialog or a credit number
 * prompt) before closeTablePayment posts and HandelSuccessCloseTable frees the row and reloads the
 * home fragment. Viewing orders asks the server for the bill detail and opens CartActivity or
 * falls back to a busy check. Fields such as resturantTables, tempholder, paymentID, isopenTable
 * and sessionRenewed carry state between these asynchronous steps.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogSelectPayment;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperDisplayTime;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetResult;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.LormedorApiCalls;
import com.lormedor.phenixsmartwaiter.LormedorObserver.DeleteTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.LastTableOrderModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PrintTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.SessionWaiterModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.closeTablePaymentModel;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.AddTableResult;
import com.lormedor.phenixsmartwaiter.Retrofit.BusyResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResultnew;
import com.lormedor.phenixsmartwaiter.Retrofit.DetTaxResult;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsBusy;
import com.lormedor.phenixsmartwaiter.Retrofit.DetailsResult;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.SharedFunctions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.cachapa.expandablelayout.ExpandableLayout;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ItemTouchHelperAdapter so a drag started from a row's image reorders mNotes through
 * onItemMove, while a swipe changes nothing.
 */
public class DriveTableRecycleAdapter extends RecyclerView.Adapter<DriveTableRecycleAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG =  "NotesRecyclerAdapter";
    /**
     * Replaced by the list passed to the constructor, so status changes and reorders made here act
     * on the caller's list itself.
     */
    private ArrayList<ResturantTables> mNotes = new ArrayList<>();
    private OnNoteListenerDriver mOnNoteListener;
    private ItemTouchHelper mTouchHelper;
    public Context context;
    String hallName = "";
    /**
     * Progress bar of the row whose orders are being viewed, kept so that openSession's view
     * branch can hand it to FindWhatTable after a session renewal.
     */
    public ProgressBar progressBarTable;
    EditText editTextUserName;
    /**
     * Set by DoWork to the id of the first payment way; the credit number dialog's confirm handler
     * reads this field when it closes the table.
     */
    int paymentID = 0;
    /**
     * Holder of the row whose orders are being viewed, used by openSession's view branch in place
     * of its own holder argument.
     */
    public ViewHolder tempholder ;
    /**
     * True while a view-orders session request is pending; SWfindLastOrders starts no second
     * request until openSession clears it.
     */
    boolean isopenTable = false;
    /**
     * Set just before FindWhatTable runs after a fresh session, so that an empty reply shows a
     * server error instead of requesting yet another session and looping.
     */
    boolean sessionRenewed = false;
    /**
     * Table whose orders are being viewed; FindWhatTable builds its request URL and its follow-up
     * calls from this field.
     */
    public ResturantTables resturantTables;

    /**
     * The hall name is only passed on to CartActivity as the "HallName" extra when a table's
     * orders are opened.
     */
    public DriveTableRecycleAdapter(ArrayList<ResturantTables> noteList, OnNoteListenerDriver onNoteListener, Context context, String _hallname) {
        mNotes = noteList;
        mOnNoteListener = onNoteListener;
        this.context = context;
        this.hallName = _hallname;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.driver_table_row, viewGroup, false);
        return new ViewHolder(view, mOnNoteListener);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // A null status or print-bill flag throws a NullPointerException on unboxing or equals;
        // the catch only logs it, and binding still goes on to the time and the total below.
        try{
            holder.tv_table.setText((mNotes.get(position).getTBCode()));

            // Both click listeners read holder.getAdapterPosition() at click time rather than the
            // bound position, so a row moved by a drag still acts on the table it shows.
            holder.tv_table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(holder.tv_table ,mNotes.get(holder.getAdapterPosition()), holder,holder.progressBar_table);
                }
            });
            holder.showOption_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(holder.showOption_img ,mNotes.get(holder.getAdapterPosition()), holder, holder.progressBar_table);
                }
            });

            // Status 1 gets the flavor colour pair, status 2 gets the color21/color20 pair and
            // shows the disabled image, and any other status gets the default colours; every
            // branch sets the image visibility because holders are recycled.
            if (((Integer) mNotes.get(position).getTBStatus()) == 1){
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.colorflavor));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.colorflavor2));
                (holder.image_view_disables).setVisibility(View.GONE);
            }else if(((Integer) mNotes.get(position).getTBStatus()) == 2){
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color21));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color20));
                (holder.image_view_disables).setVisibility(View.VISIBLE);

            }else{
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color1));
                (holder.secondLayout).setBackgroundColor(context.getResources().getColor(R.color.color2));
                (holder.image_view_disables).setVisibility(View.GONE);
            }

            // Runs after the status colours, so a print-bill flag of "1" overrides them with
            // lavender and hides the disabled image, even for a status 2 table.
            if (((String) mNotes.get(position).getTBISPrintBill()).equals("1")){
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavander));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavanderDark));
                (holder.image_view_disables).setVisibility(View.GONE);
            }
        }catch(NullPointerException e){
            Log.e(TAG, "onBindViewHolder: Null Pointer: " + e.getMessage());
        }

        // An empty string from GetTimeTableOpened hides the whole time layout rather than showing
        // a blank time.
        holder.tv_time.setText(HelperDisplayTime.GetTimeTableOpened(mNotes.get(position)));
        if (holder.tv_time.getText().toString().equals("")){
            holder.timeLayout.setVisibility(View.GONE);
        }else{
            holder.timeLayout.setVisibility(View.VISIBLE);
        }
        TotalTableDisplay(mNotes.get(position) , holder);
    }

    /**
     * Hides the details layout first because the holder may be recycled, and shows the total line
     * only for status 1. It joins the first result's bill detail into "name (qty)" entries and
     * sums their total prices. Example: A priced 10.5 with quantity 1 and B priced 4 with quantity
     * 2 give "A (1) , B (2) " and a total of 14.5, shown as "14.50". A null or empty totalDetails
     * leaves the total line visible with whatever text it already had.
     */
    void TotalTableDisplay(ResturantTables restaurantTbl, ViewHolder holder){
        holder.detailsLayout.setVisibility(View.GONE);
        if (restaurantTbl.getTBStatus() != 1){
            holder.lineTotal.setVisibility(View.GONE);
        }else{
            holder.lineTotal.setVisibility(View.VISIBLE);
            // Only the first entry of the result list is read; any further entries are ignored.
            if (restaurantTbl.totalDetails != null && !restaurantTbl.totalDetails.getResult().isEmpty()){
                DetTaxResult billdetail_array = restaurantTbl.totalDetails.getResult().get(0);
                if (billdetail_array.getBilldetail() != null) {
                    List<DetResult> billdetail = billdetail_array.getBilldetail();
                    String orders = "";
                    double totalbeforetax = 0.0;
                    for (int i = 0; i < billdetail.size(); i++) {
                        double TBprice = billdetail.get(i).getTotalPrice();
                        totalbeforetax += TBprice;
                        orders = orders + billdetail.get(i).getLangName(context) + " (" + billdetail.get(i).getQuantity() + ") ";
                        // The separator is added after every entry but the last, giving "A (1) , B
                        // (2) " for two items.
                        if (i < billdetail.size() - 1)
                            orders += ", ";
                    }
                    if (orders != "") {
                        holder.detailsLayout.setVisibility(View.VISIBLE);
                        holder.expand_text_view.setText(orders);
                    }
                    String total;
                    // A whole total prints without decimals and any fraction prints two places:
                    // 14.0 gives "14", 14.5 gives "14.50". String.format uses the default locale
                    // here.
                    if ((totalbeforetax % 1) != 0)
                        total = String.format("%.2f", totalbeforetax);
                    else
                        total = String.format("%.0f", totalbeforetax);

                    // For right-to-left layouts the total is parsed back and reformatted with the
                    // Arabic (Egypt) locale; if parsing fails, for example because the default
                    // locale wrote a comma, the exception is swallowed and the earlier string is
                    // kept.
                    if (HelperQuantity.isRighttoLeft){
                        try{
                            total = NumberFormat.getInstance(new Locale("ar", "EG")).format(Float.parseFloat(total));
                        } catch (Exception e){}
                    }

                    (holder.txtTotal).setText((context.getResources().getString(R.string.total_is)) + total);
                }
            }

        }

    }
    /**
     * Builds a popup anchored on the tapped view and dispatches each menu item to its operation
     * for the given table, passing the row's holder and progress bar along so later steps can
     * recolour or update that row.
     */
    public void showOptions(View button,final ResturantTables restaurantTbl ,final ViewHolder holder,final ProgressBar progressBar_table) {
        // Create a new PopupMenu, giving it the clicked view for an anchor
        PopupMenu popup = new PopupMenu(context, button);

        // Inflate our menu resource into the PopupMenu's Menu
        popup.inflate(R.menu.menu_table);

        // Set a listener so we are notified if a menu item is clicked
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                /**
                 * SW handeling setting
                 */
                if (restaurantTbl.getTBStatus() == 2) {
                    Toast.makeText(context, (context.getResources().getString(R.string.table_disabled)), Toast.LENGTH_LONG).show();
                }else{
                    // Settings.tableId is set for every action before dispatch, so later steps
                    // that read Settings see the table chosen here.
                    Settings.tableId = restaurantTbl.getTbID();
                    switch (menuItem.getItemId()) {
                        case R.id.showOrders:
                            // These are kept in fields because, without a session, openSession
                            // resumes the view through progressBarTable and tempholder rather than
                            // through arguments.
                            resturantTables = restaurantTbl;
                            progressBarTable = progressBar_table;
                            tempholder = holder;
                            SWfindLastOrders(restaurantTbl ,progressBar_table,holder,restaurantTbl.getTbID());
                            break;
                        case R.id.closeTable:
                            // Closing and printing each need their own privilege flag in Settings;
                            // transfer and viewing orders have no such check here.
                            if (Settings.pr_Closetb) {
                                SWcloseTable(restaurantTbl.getTbID(),restaurantTbl, holder);
                            }else{
                                Toast.makeText(context, (context.getResources().getString(R.string.no_privilledge)), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case R.id.printDetails:
                            if (Settings.Pr_PrintBill) {
                                SWPrintSessionTable(restaurantTbl.getTbID(), holder ,restaurantTbl);
                            }else{
                                Toast.makeText(context, (context.getResources().getString(R.string.no_privilledge)), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case R.id.transfer_order:
                            SWopenDialogTransfer(restaurantTbl);
                            break;
                    }
                }

                return false;
            }
        });

        // Finally show the PopupMenu
        popup.show();
    }

    /**
     * Gets a waiter session, then carries on with the operation ope names (close, print or view
     * orders). isopenTable is cleared on the view, empty-session, null-result and exception paths, so a later
     * view request can try again. The close and print branches do not touch it.
     */
    public void openSession(int id,final DriveTableRecycleAdapter.ViewHolder holder,int ope) {
        // A new Settings is built and loadSettings is called before each session request.
        Settings s = new Settings(context);
        s.loadSettings();
        try {
            // Each call registers a new observer tied to the activity returned by
            // FlavorHelper.GetFragmentActivity, so the observer lives as long as that activity
            // does.
            final SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(context, FlavorHelper.GetFragmentActivity());
            // observer for livedata
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                @Override
                public void onChanged(@Nullable Result result) {
                    if (result != null) {
                        // A non-null result with an empty session id means no session was
                        // obtained; HandelEmptySession reports it and the pending operation is
                        // dropped.
                        if(TextUtils.isEmpty(Settings.session_id)){
                            isopenTable = false;
                            viewModel.HandelEmptySession(context);
                        }else {
                            //DO OPeration Close Or print
                            if (ope == Settings.CloseTableOP){//close operation
                                CloseTableOperation(id,holder);
                            } else if (ope == Settings.PrintOrdersOP){//print operation
                                PrintTableId(id,holder);
                            }else if(ope == Settings.ViewOrdersOP){
                                isopenTable =false;
                                sessionRenewed = true;
                                // Uses the progressBarTable and tempholder fields rather than the
                                // holder argument; sessionRenewed makes FindWhatTable show an
                                // error on an empty reply instead of calling openSession again.
                                FindWhatTable(progressBarTable,id,tempholder);
                            }
                        }
                    } else {
                        isopenTable = false;
                        viewModel.HandelErrorMessage(context);
                    }

                }
            });
        }catch (Exception ex){
            isopenTable = false;
        }
    }


     /**
      * Transfer does not check the session or the table status beyond the disabled check in
      * showOptions; it hands the table and context to LormedorApiCalls.openDialogTransfer.
      */
     public void SWopenDialogTransfer(ResturantTables restaurantTables) {
         LormedorApiCalls.openDialogTransfer(restaurantTables ,context);
    }

    /**
     * Only a status 1 table can be printed. With a session it prints at once; otherwise
     * openSession with PrintOrdersOP calls PrintTableId from its observer once a session exists.
     */
    public void SWPrintSessionTable(int id,final DriveTableRecycleAdapter.ViewHolder holder,ResturantTables tbl) {
        if (tbl.getTBStatus() == 1){
            if (Settings.session_id != "" && Settings.session_id != null) { //if the waiter was authenticate
                PrintTableId(id,holder);
            } else {
                openSession(id,holder,Settings.PrintOrdersOP);
            }
        }else{
            Toast.makeText(context, "" + (context.getResources().getString(R.string.table_empty)), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When HandelResult accepts the reply, the row is recoloured lavender, the same colours
     * onBindViewHolder uses for a printed bill, and the home fragment is reloaded for this table
     * id. A null result only shows an error and leaves the row as it is.
     */
    public void PrintTableId(final int id, DriveTableRecycleAdapter.ViewHolder holder) {
        final PrintTableModel viewModel = PrintTableModel.PrintTableModel(id,FlavorHelper.GetFragmentActivity());
        // observer for livedata
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<CloseTablesResult>() {
            @Override
            public void onChanged(@Nullable CloseTablesResult result) {
                if (result != null) {
                    if(viewModel.HandelResult(context,result)){
                        holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavander));
                        holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavanderDark));
                        refresh(id);
                    }
                } else {
                    viewModel.HandelErrorMessage(context);
                }

            }
        });
    }

    /**
     * Replaces whatever is in R.id.viewLayout with a new home page fragment and passes the table
     * id as "tableIdupdated", so the list is rebuilt rather than updated in place.
     */
    void refresh(int id) {
        FragmentManager fragmentManager =  FlavorHelper.GetFragmentActivity().getSupportFragmentManager();
        Fragment myFragment = FlavorHelper.HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tableIdupdated", id);
        myFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.viewLayout, myFragment).commit();
    }

    /**
     * Mirrors SWPrintSessionTable: only a status 1 table can be closed, directly with a session or
     * through openSession with CloseTableOP.
     */
    public void SWcloseTable(int id,ResturantTables restaurantTbl, final DriveTableRecycleAdapter.ViewHolder holder) {
        if (restaurantTbl.getTBStatus() == 1) {
            if (Settings.session_id != "" && Settings.session_id != null) { //if the waiter was authenticate
                CloseTableOperation(id,holder);
            } else {
                openSession(id,holder,Settings.CloseTableOP);
            }
        } else {
            Toast.makeText(context, "" + (context.getResources().getString(R.string.table_empty)), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * When isAskForPayment is off, the table closes with no payment type (id 0, empty credit
     * number); otherwise findLastOrders decides whether and how to ask for payment.
     */
    void CloseTableOperation(final int id, final DriveTableRecycleAdapter.ViewHolder holder) {
        if (!Settings.isAskForPayment) {// if admin disable ask to pay flow
            closeTableId(id, holder, 0,"");
        }else{// if admin enable ask to pay flow
            findLastOrders(holder,id);
        }

    }

    /**
     * Frees the table locally before asking the server to delete it: the latest unsubmitted local
     * order for the table is deleted, the first mNotes entry with this id gets status 0, and the
     * row gets default colours. Both the success and the error branch of the delete request end in
     * refresh, so the list is rebuilt either way.
     */
    public  void HandelSuccessCloseTable(final int id ,final ViewHolder holder){
        LocalDataBaseManager dbManager = new LocalDataBaseManager(context);
        //Delete last order if could
        Order lastOrder = dbManager.selectLastUnSubmittedOrderByTableId(id);
        if (lastOrder != null) {
            dbManager.deleteOrder(lastOrder.getOrder_id());
        }
        for (int i = 0 ;i < mNotes.size();i++ ) {
            // getTbID returns a boxed Integer, so intValue is compared; == on two Integer objects
            // would compare references.
            if (mNotes.get(i).getTbID().intValue() == id){
                mNotes.get(i).setTBStatus(0);
                break;
            }
        }
        // notifyDataSetChanged rebinds every row, so the changed entry redraws with the status 0
        // colours and no total line.
        notifyDataSetChanged();
        holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color1));
        holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color2));
        final DeleteTableModel viewModel = DeleteTableModel.TableModel(id,context,FlavorHelper.GetFragmentActivity());
        // observer for livedata
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<AddTableResult>() {
            @Override
            public void onChanged(@Nullable AddTableResult result) {
                if (result != null) {
                  refresh(id);
                } else {
                    viewModel.HandelErrorMessage(context);
                    refresh(id);
                }

            }
        });
    }

    /**
     * Always sends a single Payment worth Settings.total. A paymentID of 0 forces payment type 0
     * and an empty credit number whatever CreditVal holds; otherwise both come from the arguments.
     * Example: closeTableId(5, h, 3, "1234") posts one payment with type 3, credit "1234" and
     * value Settings.total.
     */
    public void closeTableId(final int id, final DriveTableRecycleAdapter.ViewHolder holder, int paymentID,String CreditVal) {
            if (paymentID == 0) {
                List<Payment> paymentList = new ArrayList<>();
                Payment payment = new Payment();
                payment.setPaymentval(Settings.total);
                payment.setCreditNum("");
                payment.setPtId(0);
                paymentList.add(payment);
                closeTablePayment(id, holder, paymentList);
            } else {
                List<Payment> paymentList = new ArrayList<>();
                Payment payment = new Payment();
                payment.setPaymentval(Settings.total);
                payment.setCreditNum(CreditVal);
                payment.setPtId(paymentID);
                paymentList.add(payment);
                closeTablePayment(id, holder, paymentList);
            }
    }
    /**
     * Posts the payment list for the table; only when HandelResult accepts the reply is the table
     * freed through HandelSuccessCloseTable. A null result shows an error and leaves the table
     * open.
     */
    public void closeTablePayment(final int id, final DriveTableRecycleAdapter.ViewHolder holder, List<Payment> paymentList) {
        final closeTablePaymentModel viewModel = closeTablePaymentModel.TableModel(id,paymentList,FlavorHelper.GetFragmentActivity());
        // observer for livedata
        viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<CloseTablesResultnew>() {
            @Override
            public void onChanged(@Nullable CloseTablesResultnew result) {
                if (result != null) {
                  if (viewModel.HandelResult(context, result,id)){
                      HandelSuccessCloseTable(id, holder);
                  }
                } else {
                    viewModel.HandelErrorMessage(context);
                }

            }
        });

    }
    /**
     * True only when some payment way with this id has type "0"; an id that matches no payment way
     * returns false and is treated as non-cash, which leads to the credit number prompt.
     */
    boolean IsCash(int _selectID){
        for (int i = 0 ; i < Settings.paymentList.size();i++){
            if (Settings.paymentList.get(i).getPtId().intValue() == _selectID){
                if (Settings.paymentList.get(i).getPtType().equals("0")) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Reloads the payment ways from the local database into Settings.paymentList. No payment ways
     * close the table with type 0; one payment way closes with it directly unless enforcement is
     * on, in which case a cash way closes directly and any other asks for a credit number; two or
     * more open the payment selection dialog.
     */
    public void DoWork(final int table_id ,final DriveTableRecycleAdapter.ViewHolder holder){
        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(context);
        Settings.paymentList = localDataBaseManager.selectPaymentWay();
        if (Settings.paymentList != null && Settings.paymentList.size() != 0) { // if there are payment ways
            // Set before the size check because the credit number dialog later reads this field
            // instead of its parameter.
            paymentID = Settings.paymentList.get(0).getPtId();
            if (Settings.paymentList.size() == 1){// if there is 1 payment
                if (!Settings.isAsk_askforEnforcePayment){// if dont ask enforce cash or credit
                    closeTableId(table_id,holder,paymentID,"");
                }else{ // if  ask enforce cash or credit
                    if (IsCash(paymentID)){
                        closeTableId(table_id,holder,paymentID,"");
                    }else{
                        displayDialogCreditInsert(table_id,holder,paymentID);
                    }
                }
            }else{// if there are more payment
                DoClose(holder,table_id);
            }

        } else {
            closeTableId(table_id,holder,0,"");
        }
    }
    /**
     * Clears Settings.IsSuccessPayment before showing the dialog so a true left over from an
     * earlier dialog cannot close this table. On dismissal, true posts Settings.OrderPaymentlist;
     * false shows must_select_save and the table stays open.
     */
    public void DoClose(final DriveTableRecycleAdapter.ViewHolder holder,final int tableId){
        Settings.IsSuccessPayment = false;
         DialogSelectPayment dialogSelectPayment = new DialogSelectPayment(context,tableId);
         dialogSelectPayment.show();
        dialogSelectPayment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Settings.IsSuccessPayment){
                    try{
                        // Any exception thrown while starting the payment request is swallowed, so
                        // the table silently stays open in that case.
                        closeTablePayment(tableId, holder, Settings.OrderPaymentlist);
                        }catch (Exception ex){}
                        }else{
                        Toast.makeText(context,context.getResources().getString(R.string.must_select_save),Toast.LENGTH_LONG).show();
                        }
            }
        });
    }
    /**
     * Shows a please-wait dialog that is dismissed in the observer or on an exception. When
     * HandelResult accepts the last orders, DoWork picks the payment; when it rejects them, the
     * table closes with no payment type; a null result only shows an error.
     */
    public void findLastOrders(final DriveTableRecycleAdapter.ViewHolder holder,final int table_id){
        final SweetAlertDialog pDialog = SharedFunctions.DisplayPleaseWait(context);
        try {
            final LastTableOrderModel viewModel = LastTableOrderModel.PrintTableModel(table_id,FlavorHelper.GetFragmentActivity());
            // observer for livedata
            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<DetailsResult>() {
                @Override
                public void onChanged(@Nullable DetailsResult result) {
                    pDialog.dismiss();
                    if (result != null) {
                        if(viewModel.HandelResult(context,result)){
                            DoWork(table_id,holder);
                        }else{
                            closeTableId(table_id,holder,0,"");
                        }
                    } else {
                        viewModel.HandelErrorMessage(context);
                    }

                }
            });
        }catch (Exception ex){
            pDialog.dismiss();
        }
    }

    /**
     * The custom view from SharedFunctions.LoadForm uses the shared Settings.editText. An empty
     * entry sets a required error and keeps the dialog open; a non-empty one dismisses it and
     * closes the table with the paymentID field and the entered text. Cancel only dismisses, so
     * the table stays open.
     */
    void displayDialogCreditInsert( final int id, final DriveTableRecycleAdapter.ViewHolder holder, int paymentID) {
        final SweetAlertDialog sweetAlertDialog =new SweetAlertDialog(context, 4);
        sweetAlertDialog.setTitleText(context.getResources().getString(R.string.EnterCreditNumber))
                .setCustomView(SharedFunctions.LoadForm(sweetAlertDialog, Settings.editText, context))
                .setConfirmButton(context.getResources().getString(R.string.ok), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        if (TextUtils.isEmpty(Settings.editText.getText())) {
                            Settings.editText.setError(context.getResources().getString(R.string.required));
                        } else {
                            sweetAlertDialog.dismiss();
                            closeTableId(id,holder,DriveTableRecycleAdapter.this.paymentID,Settings.editText.getText().toString());
                        }
                    }
                }).setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * With a session the order lookup starts at once. Without one, only the first request opens a
     * session while isopenTable is false; further taps are ignored until a path in openSession
     * clears the flag.
     */
    public  void SWfindLastOrders(ResturantTables resturantTbl ,final ProgressBar progressBar_table,final ViewHolder holder,final int table_id){
        if (Settings.session_id != "" && Settings.session_id != null) { //if the waiter was authenticate
            FindWhatTable(progressBar_table,table_id,holder);
        }else{
            if (!isopenTable) {
                isopenTable = true;
                openSession(table_id, holder, Settings.ViewOrdersOP);
            }
        }
    }

    /**
     * Builds the request URL from the resturantTables field, not from table_id. Outside the
     * view-orders path, set that field first. A non-null bill detail list opens the cart. A null
     * list means the busy check runs. An empty or missing body asks for a session again, once; right
     * after a new session it shows a server error.
     */
    public void FindWhatTable(final ProgressBar progressBar_table, final int table_id, final ViewHolder holder) {
        // Copied into a local and reset at once, so only this one request counts as following a
        // session renewal and any later call starts clean.
        final boolean afterLogin = sessionRenewed;
        sessionRenewed = false;
        progressBar_table.setVisibility(View.VISIBLE);
        RequestsInterface requestInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        // The URL is Settings.GetrestaurantBillDetail followed by the id of resturantTables, not
        // table_id.
        Call<DetailsResult> call = requestInterface.getLastOrdersByTableId(Settings.GetrestaurantBillDetail + resturantTables.getTbID());
        call.enqueue(new Callback<DetailsResult>() {
            @Override
            public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {
                // Hidden on every response here; on the fallback paths findLastBusyOrders hides it
                // again.
                progressBar_table.setVisibility(View.GONE);
                if (response.body() != null && response.body().getResult().size() !=0) {
                    List<DetResult> billdetail = response.body().getResult().get(0).getBilldetail();
                    if(billdetail != null){
                        openTableActivity(resturantTables);
                    }else{
                        findLastBusyOrders(resturantTables, progressBar_table);
                    }
                } else if (afterLogin) {
                 Toast.makeText(context, "" + (context.getResources().getString(R.string.server_not_found)), Toast.LENGTH_LONG).show();
                } else {
                 openSession(table_id, holder, Settings.ViewOrdersOP);
                }
            }

            @Override
            public void onFailure(Call<DetailsResult> call, Throwable t) {
                // A network failure takes the same busy-check fallback as a reply with no bill
                // detail list.
                findLastBusyOrders(resturantTables, progressBar_table);
            }
        });
    }

    /**
     * Reads the first busy result; a result of "error" shows table_busy followed by the server's
     * value. Every branch hides the progress bar, and no branch opens the cart.
     */
    public void findLastBusyOrders(ResturantTables restaurantTbl, final ProgressBar progressBar_table) {
        RequestsInterface requestInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<DetailsBusy> call = requestInterface.getLastOrdersBusyByTableId(Settings.GetrestaurantBillDetail + restaurantTbl.getTbID());
        call.enqueue(new Callback<DetailsBusy>() {
            @Override
            public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    List<BusyResult> busyResult = response.body().getResult();
                    BusyResult busyResultx = busyResult.get(0);
                    if (busyResultx.getResult().equals("error")) {
                        Toast.makeText(context, "" + (context.getResources().getString(R.string.table_busy)) + "  " + busyResultx.getValue(), Toast.LENGTH_LONG).show();
                    }
                    progressBar_table.setVisibility(View.GONE);
                } else {
                    Toast.makeText(context, "" + (context.getResources().getString(R.string.server_not_found)), Toast.LENGTH_LONG).show();
                    progressBar_table.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DetailsBusy> call, Throwable t) {
                Toast.makeText(context, "" + (context.getResources().getString(R.string.server_not_found)), Toast.LENGTH_LONG).show();
                progressBar_table.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Opens the table's cart through showOrders; no other step is taken here.
     */
    public void openTableActivity(ResturantTables restaurantTbl){
        showOrders(restaurantTbl);
    }



    /**
     * Reuses the latest unsubmitted local order for the table or creates a new one dated now, then
     * opens CartActivity with the order id, hall, table and cart count. HelperQuantity.isEditTemp
     * is set to true on both paths.
     */
    public void showOrders(ResturantTables _restaurantTable) {
        LocalDataBaseManager dbManager = new LocalDataBaseManager(context);
        Order lastOrder = dbManager.selectLastUnSubmittedOrderByTableId(_restaurantTable.getTbID());
        if (lastOrder == null) {
            HelperQuantity.isEditTemp = true;

            Order newOrder = new Order();
            newOrder.setHall_id(_restaurantTable.hallId);
            newOrder.setTable_id(_restaurantTable.getTbID());
            newOrder.setTable_code(_restaurantTable.getTBCode());
            newOrder.setOrder_notes("");
            newOrder.setOrder_date(HelperDisplayTime.getDateTime());
            newOrder.setIsOrderClosed(0);

            // addOrder returns the new row id as a long, which is cast to int for the "orderId"
            // extra.
            long OrderId = dbManager.addOrder(newOrder);
            Intent intent = new Intent(context, CartActivity.class);
            intent.putExtra("orderId",(int)OrderId);
            intent.putExtra("HallName",hallName);
            intent.putExtra("TableCode",_restaurantTable.getTBCode());
            intent.putExtra("hallId",_restaurantTable.hallId);
            intent.putExtra("TableId",_restaurantTable.getTbID());
            intent.putExtra("cartCount",0);
            context.startActivity(intent);
        } else {
            HelperQuantity.isEditTemp = true;
            int CartCount = 0;
            // The cart count is the sum of each line's quantity rounded to a whole number:
            // quantities "1.5" and "2" give 2 + 2 = 4. A null details list leaves the count at 0.
            List<OrderDetails> orderDetails = dbManager.selectOrderDetailsByOrderId(lastOrder.getOrder_id());
            if (orderDetails != null) {
                int totalquantity=0;
                for (int i=0; i<orderDetails.size(); i++){
                    // Quantities are stored as strings, so a non-numeric value makes parseFloat
                    // throw NumberFormatException out of showOrders before the cart opens.
                    totalquantity += Math.round(Float.parseFloat((orderDetails.get(i).getOrder_details_Quantity())));
                }
                CartCount = totalquantity;
            }


                Intent intent = new Intent(context, CartActivity.class);
                intent.putExtra("orderId",lastOrder.getOrder_id());
                intent.putExtra("HallName",hallName);
                intent.putExtra("TableCode",_restaurantTable.getTBCode());
                intent.putExtra("hallId",_restaurantTable.hallId);
                intent.putExtra("TableId",_restaurantTable.getTbID());
                intent.putExtra("cartCount",CartCount);
                context.startActivity(intent);

        }
    }

    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    /**
     * Removes the table by object and reinserts it at toPosition, then reports the move. Example:
     * [A, B, C] moved from 0 to 2 becomes [B, C, A].
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        ResturantTables tbl = mNotes.get(fromPosition);
        mNotes.remove(tbl);
        mNotes.add(toPosition, tbl);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {

    }



    /**
     * Holds the row views and wires gestures: touches on the image go to a GestureDetector whose
     * long press starts a drag, and a tap on the row passes its adapter position to the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, GestureDetector.OnGestureListener{
        ImageView image_view_disables ,imageButton;
        TextView tv_table;
        public LinearLayout firstlayout;
        public RelativeLayout secondLayout;
        ProgressBar progressBar_table;
        OnNoteListenerDriver mOnNoteListener;
        GestureDetector mGestureDetector;
        TextView tv_time;
        ExpandableLayout expand_layout;
        ImageButton btn_expand ,showOption_img;
        TextView tv_table_details ,tv_details_discount,tv_bill_note ,tv_bill_orcst,tv_bill_total_details,tv_bill_vat,tv_bill_discount,
                tv_section_tax, tv_tax_value;
        LinearLayout linear_details_discount,linear_bill_note,linear_bill_orcst,linear_bill_total_details,linear_bill_vat,linear_bill_discount,
                linear_section_tax,linear_tax_value;
        RelativeLayout timeLayout,detailsLayout;
        ExpandableTextView expand_text_view;
        TextView txtTotal ;
        RelativeLayout lineTotal ;
        CardView cardview_table ;
        public ViewHolder(@NonNull View itemView, OnNoteListenerDriver onNoteListener) {
            super(itemView);
            image_view_disables = itemView.findViewById(R.id.image_view_disables);
            showOption_img = itemView.findViewById(R.id.showOption_img);
            imageButton = itemView.findViewById(R.id.image_view);
            tv_table = itemView.findViewById(R.id.tv_table);
            firstlayout = itemView.findViewById(R.id.firstlayout);
            secondLayout = itemView.findViewById((R.id.secondLayout));
            progressBar_table = itemView.findViewById((R.id.progressBar_table));
            mOnNoteListener = onNoteListener;
            // The holder itself is the gesture listener, so the callbacks below receive the events
            // of the image view.
            mGestureDetector=new GestureDetector(itemView.getContext(), this);
            // Only the image view gets the touch listener, so a drag can start only from that
            // image and not from the rest of the row.
            imageButton.setOnTouchListener(this);
            tv_time = itemView.findViewById((R.id.tv_time));
            timeLayout = itemView.findViewById((R.id.timeLayout));
            cardview_table = itemView.findViewById((R.id.cardview_table));
            detailsLayout = itemView.findViewById((R.id.detailsLayout));
            expand_text_view = itemView.findViewById((R.id.expand_text_view));
            InitTotalViews(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row's item
                    // was removed before the click arrives.
                    mOnNoteListener.onNoteClick(getAdapterPosition());
                }
            });
        }
        void InitTotalViews( View itemView){
            txtTotal = itemView.findViewById((R.id.txtTotal));
            lineTotal = itemView.findViewById((R.id.lineTotal));
        }
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mTouchHelper.startDrag(this);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Receives the adapter position of a tapped row, as read at click time.
     */
    public interface OnNoteListenerDriver{
        void onNoteClick(int position);
    }

    /**
     * Must be called before any long press on a row image, since onLongPress starts its drag
     * through this helper.
     */
    public void setTouchHelper(ItemTouchHelper touchHelper) {
        mTouchHelper = touchHelper;
    }
}

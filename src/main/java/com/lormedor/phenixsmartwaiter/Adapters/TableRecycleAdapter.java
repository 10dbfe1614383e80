/*
 * Shows restaurant tables as list rows and runs the per-table actions offered from each row's
 * popup menu: view orders, close table, print bill and transfer. Each row's colours come from the
 * table's status and its printed-bill flag. Close and print need a server session in
 * Settings.session_id; when it is empty, openSession observes SessionWaiterModel and then resumes
 * the step chosen by an operation code. Closing can pass through a payment choice (findLastOrders,
 * DoWork, DoClose) before closeTablePayment, and a successful close or print rebuilds the home
 * fragment through refresh. Viewing orders requests the table's bill details over Retrofit and
 * opens CartActivity when details exist, or asks the busy-table endpoint otherwise. The fields
 * resturantTables, progressBarTable and tempholder, set when "show orders" is picked, carry that
 * request across a session renewal.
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

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogSelectPayment;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperDisplayTime;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.MainActivity;
import com.lormedor.phenixsmartwaiter.Model.Order;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.ResturantTables;
import com.lormedor.phenixsmartwaiter.LormedorApiCalls;
import com.lormedor.phenixsmartwaiter.LormedorObserver.LastTableOrderModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.PrintTableModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.SessionWaiterModel;
import com.lormedor.phenixsmartwaiter.LormedorObserver.closeTablePaymentModel;
import com.lormedor.phenixsmartwaiter.R;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements ItemTouchHelperAdapter so that an ItemTouchHelper can forward drag moves to
 * onItemMove and swipes to onItemSwiped.
 */
public class TableRecycleAdapter extends RecyclerView.Adapter<TableRecycleAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private static final String TAG = "NotesRecyclerAdapter";
    /**
     * The constructor replaces this with the caller's list reference, so the row moves in
     * onItemMove and the status changes in HandelSuccessCloseTable also change the caller's list.
     */
    private ArrayList<ResturantTables> mNotes = new ArrayList<>();
    private OnNoteListener mOnNoteListener;
    public Context context;
    private ItemTouchHelper mTouchHelper;
    /**
     * progressBarTable, tempholder and resturantTables are assigned only when the "show orders"
     * menu item is chosen. The ViewOrdersOP branch of openSession and FindWhatTable read them
     * later, after the session request completes.
     */
    public ProgressBar progressBarTable;
    public ViewHolder tempholder;
    public ResturantTables resturantTables;
    String hallName="";
    /**
     * Holds the first payment way's id, set in DoWork. The confirm button of
     * displayDialogCreditInsert reads it when closing the table.
     */
    int paymentID=0;
    /**
     * True while a session request for viewing orders is pending, so that repeated taps in
     * SWfindLastOrders do not start more requests. It is cleared on a failed session, on an
     * exception, or when the view-orders step resumes.
     */
    boolean isopenTable=false;
    /**
     * Set when a session was just opened for viewing orders. FindWhatTable reads it once and
     * clears it, so an empty bill answer right after login shows an error and does not loop back
     * into openSession.
     */
    boolean sessionRenewed=false;
  EditText editTextUserName;

    public TableRecycleAdapter(ArrayList<ResturantTables> notes, OnNoteListener onNoteListener, Context context,String hallName) {
        mNotes = notes;
        mOnNoteListener = onNoteListener;
        this.context = context;
        this.hallName=hallName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.table_row, parent, false);
        ViewHolder holder = new ViewHolder(view, mOnNoteListener);
        return holder;
    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        try {
            // The catch below covers a null table code or a null printed-bill flag. When either is
            // null, the rest of the colouring in this block is skipped for that row.
            holder.tv_table.setText(mNotes.get(position).getTBCode());

            // Looks up the table through getAdapterPosition when the click happens, not through
            // the bound position, so the right table is used after rows are dragged to new places.
            holder.tv_table.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(holder.tv_table, mNotes.get(holder.getAdapterPosition()), holder, holder.progressBar_table);
                }
            });

            holder.showOption_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions(holder.showOption_img, mNotes.get(holder.getAdapterPosition()), holder, holder.progressBar_table);
                }
            });
            // Status 1 is the only status that SWcloseTable and SWPrintSessionTable accept; any
            // other status gets the "table empty" message. Status 2 shows the disabled image, and
            // showOptions refuses every action for it. Every other status gets the default
            // colours.
            if (mNotes.get(position).getTBStatus() == 1) {
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color11));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color22));
                holder.image_view_disables.setVisibility(View.GONE);
            } else if (mNotes.get(position).getTBStatus() == 2) {
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color21));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color20));
                holder.image_view_disables.setVisibility(View.VISIBLE);

            }  else {
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color1));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color2));
                holder.image_view_disables.setVisibility(View.GONE);
            }

            // A printed bill ("1") overrides the colours set above and hides the disabled image,
            // even when the status is 2.
            if(mNotes.get(position).getTBISPrintBill().equals("1")){
                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavander));
                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavanderDark));
                holder.image_view_disables.setVisibility(View.GONE);
            }
        }catch (NullPointerException e){
            Log.e(TAG, "onBindViewHolder: Null Pointer: " + e.getMessage() );
        }

        // Runs outside the try block, so the time label is set even when the colouring failed. An
        // empty time string hides the whole time layout.
        holder.tv_time.setText(HelperDisplayTime.GetTimeTableOpened(mNotes.get(position)));

        if (holder.tv_time.getText().toString().equals("")){
            holder.timeLayout.setVisibility(View.GONE);

        }else {
            holder.timeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the row's popup menu. Every choice first rejects disabled tables (status 2), then
     * records the table id in Settings.tableId before dispatching the action.
     */
    public void showOptions(View view, ResturantTables tables, ViewHolder holdder,ProgressBar progressBar_table) {

        PopupMenu popup = new PopupMenu(context, view);
        popup.inflate(R.menu.menu_table);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (tables.getTBStatus() == 2) {
                    Toast.makeText(context, context.getResources().getString(R.string.table_disabled), Toast.LENGTH_LONG).show();
                } else {
                    Settings.tableId = tables.getTbID();
                    switch (item.getItemId()) {
                        // Stores the table, the progress bar and the holder in fields, because a
                        // session renewal resumes this action from openSession without these
                        // arguments.
                        case R.id.showOrders:
                            resturantTables=tables;
                            progressBarTable=progressBar_table;
                            tempholder=holdder;
                            SWfindLastOrders(tables,progressBar_table,holdder,tables.getTbID());
                            break;
                        case R.id.closeTable:
                            // Closing and printing are also gated by the privilege flags in
                            // Settings; without the privilege the user only sees a toast.
                            if (Settings.pr_Closetb) {
                                SWcloseTable(tables.getTbID(), tables,holdder);
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case R.id.printDetails:
                            if(Settings.Pr_PrintBill){
                                SWPrintSessionTable(tables.getTbID(),holdder,tables);
                            }
                            else {
                                Toast.makeText(context,context.getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
                            }
                            break;
                        case R.id.transfer_order:
                            SWopenDialogTransfer(tables);
                            break;
                    }
                }

                return false;
            }
        });

        popup.show();
    }

    /**
     * Reloads Settings from storage, then observes the session view model on the activity returned
     * by FlavorHelper. A non-null result with a non-empty session_id resumes the operation given
     * by ope (close, print or view orders). A null result or an empty session_id shows the model's
     * error message instead.
     */
    public void openSession(int tableId, ViewHolder holder, int ope) {
        Settings settings=new Settings(context);
        settings.loadSettings();

        try {
            SessionWaiterModel viewModel = SessionWaiterModel.PrintTableModel(context, FlavorHelper.GetFragmentActivity());

            viewModel.getVolumesResponseLiveData().observe(FlavorHelper.GetFragmentActivity(), new Observer<Result>() {
                @Override
                public void onChanged(Result result) {
                    if(result!=null){
                        if(Settings.session_id=="") {
                            isopenTable=false;
                            viewModel.HandelErrorMessage(context);
                        }
                        else {
                            if (ope == Settings.CloseTableOP)
                                CloseTableOperation(tableId,holder);
                            else if (ope == Settings.PrintOrdersOP)
                                PrintTableId(tableId,holder);
                            else if (ope == Settings.ViewOrdersOP) {
                                isopenTable=false;
                                sessionRenewed=true;
                                // Resumes with the progress bar and holder stored by showOptions,
                                // not with the holder argument. sessionRenewed makes FindWhatTable
                                // treat an empty answer as an error instead of retrying.
                                FindWhatTable(progressBarTable,tableId,tempholder);
                            }
                        }
                    }
                    else {
                        isopenTable=false;
                        viewModel.HandelErrorMessage(context);
                    }
                }
            });
        }catch (Exception ex){
            // Clears the pending flag so the user can try viewing orders again after a failure.
            isopenTable=false;
        }
    }

    public void SWopenDialogTransfer(ResturantTables tables) {
        LormedorApiCalls.openDialogTransfer(tables, context);
    }

    /**
     * Prints only occupied tables (status 1). When no session id exists, it opens a session first,
     * and that session then calls PrintTableId.
     */
    public void SWPrintSessionTable(int tableId,ViewHolder holder,final ResturantTables itemData){
        if (itemData.getTBStatus() == 1) {
            if(Settings.session_id == "" || Settings.session_id == null) {
                openSession(tableId,holder,Settings.PrintOrdersOP);
            }
            else {
                PrintTableId(tableId,holder);
            }
        }
        else {
            Toast.makeText(context, context.getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Observes PrintTableModel on the main activity. When HandelResult accepts the result, the row
     * turns lavender, the same colours onBindViewHolder uses for a printed bill, and the home
     * fragment is rebuilt.
     */
    public void PrintTableId(int tableId,ViewHolder holder) {
                PrintTableModel viewModel= PrintTableModel.PrintTableModel(tableId, MainActivity.mainActivity);

                viewModel.getVolumesResponseLiveData().observe(MainActivity.mainActivity, new Observer<CloseTablesResult>() {
                    @Override
                    public void onChanged(CloseTablesResult result) {
                        if(result!=null){
                            if (viewModel.HandelResult(context,result)) {
                                holder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavander));
                                holder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.colorLavanderDark));
                                refresh(tableId);
                            }
                        }
                        else {
                            viewModel.HandelErrorMessage(context);
                        }
                    }
                });
    }

    /**
     * Replaces the contents of R.id.viewLayout with a new home fragment and passes the changed
     * table id as "tableIdupdated". It depends on the static MainActivity.mainActivity.
     */
    void refresh(int tableId){
        FragmentManager fragmentManager = MainActivity.mainActivity.getSupportFragmentManager();
        Fragment homeFragment = FlavorHelper.HomePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tableIdupdated", tableId);
        homeFragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.viewLayout, homeFragment).commit();
    }


    /**
     * Same gating as printing: the table must be occupied, and a missing session is opened first
     * with CloseTableOP.
     */
    public void SWcloseTable(int tableId, ResturantTables table, ViewHolder holdder) {
        if (table.getTBStatus() == 1) {
            if(Settings.session_id == "" || Settings.session_id == null) {
                openSession(tableId,holdder,Settings.CloseTableOP);
            }
            else {
                CloseTableOperation(tableId,holdder);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.table_empty), Toast.LENGTH_LONG).show();
        }
    }
//close a table
    void CloseTableOperation(int tableId,ViewHolder holdder){
        // Without the payment prompt, the table closes at once with payment type 0 and no credit
        // number. Otherwise findLastOrders decides whether a payment has to be chosen.
        if(!Settings.isAskForPayment) {
            closeTableId(tableId,holdder,0,"");
        }
        else {
            findLastOrders(holdder,tableId);
        }
    }
    /**
     * Runs after the server confirms the close. It deletes the table's last unsubmitted local
     * order, sets the first matching row's status to 0, repaints the held row in the default
     * colours and rebuilds the home fragment.
     */
    public void HandelSuccessCloseTable(int tableId,ViewHolder holdder){
        LocalDataBaseManager manager = new LocalDataBaseManager(context);
        Order order = manager.selectLastUnSubmittedOrderByTableId(tableId);
        if (order != null)
            manager.deleteOrder(order.getOrder_id());
        for (int i = 0; i < mNotes.size(); i++) {
            if (mNotes.get(i).getTbID() == tableId) {
                mNotes.get(i).setTBStatus(0);
                break;
            }
        }
        notifyDataSetChanged();
        holdder.firstlayout.setBackgroundColor(context.getResources().getColor(R.color.color1));
        holdder.secondLayout.setBackgroundColor(context.getResources().getColor(R.color.color2));
        refresh(tableId);
    }
    /**
     * Both branches build a single-element payment list for the full Settings.total. pID 0 gives
     * ptId 0 with an empty credit number; for example, pID 3 with crNum "1234" gives ptId 3 with
     * credit number "1234".
     */
    public void closeTableId(int tableId,ViewHolder holdder,int pID,String crNum) {
        if (pID == 0) {
            List<Payment>list=new ArrayList<Payment>();
            Payment payment = new Payment();
            payment.setPaymentval(Settings.total);
            payment.setCreditNum("");
            payment.setPtId(0);
            list.add(payment);
            closeTablePayment(tableId,holdder,list);
        } else {
            List<Payment>list=new ArrayList<Payment>();
            Payment payment = new Payment();
            payment.setPaymentval(Settings.total);
            payment.setCreditNum(crNum);
            payment.setPtId(pID);
            list.add(payment);
            closeTablePayment(tableId,holdder,list);
        }
    }
   public void closeTablePayment(int tableId,ViewHolder holdder,List<Payment>list){
       // Sends the close request for the payment list through the view model.
       // HandelSuccessCloseTable runs only when HandelResult returns true for this table id.
       closeTablePaymentModel viewModel= closeTablePaymentModel.TableModel(tableId,list, MainActivity.mainActivity);

       viewModel.getVolumesResponseLiveData().observe(MainActivity.mainActivity, new Observer<CloseTablesResultnew>() {
           @Override
           public void onChanged(CloseTablesResultnew result) {
               if(result!=null){
                   if (viewModel.HandelResult(context,result,tableId)) {
                    HandelSuccessCloseTable(tableId,holdder);
                   }
               }
               else {
                   viewModel.HandelErrorMessage(context);
               }
           }
       });
   }

    /**
     * A payment type counts as cash when its ptType is 0. An id not found in
     * Settings.paymentList returns false, so it is handled as non-cash.
     */
    boolean IsCash(int pid){
        for(int i=0;i<Settings.paymentList.size();i++){
            if(Settings.paymentList.get(i).getPtId()==pid && Settings.paymentList.get(i).getPtType() == 0){
                return true;
            }
        }
        return false;
    }


    public void DoWork(int tableId,ViewHolder holdder){
        // Replaces Settings.paymentList with the payment ways stored locally. No ways means a
        // plain close with type 0; exactly one way is used directly; several ways open the
        // selection dialog.
        Settings.paymentList = new LocalDataBaseManager(context).selectPaymentWay();
        if (Settings.paymentList != null && Settings.paymentList.size() != 0) {
            paymentID = Settings.paymentList.get(0).getPtId();
            if (Settings.paymentList.size() == 1) {
                // With a single way and enforced payment, a non-cash way first asks for a credit
                // number. A cash way, or payment that is not enforced, closes the table
                // immediately.
                if(Settings.isAsk_askforEnforcePayment) {
                  if(IsCash(paymentID)){
                      closeTableId(tableId,holdder,paymentID,"");
                  }
                  else {
                      displayDialogCreditInsert(tableId,holdder,paymentID);
                  }

                }
                else
                    closeTableId(tableId,holdder,paymentID,"");

            }
            else {
                DoClose(holdder,tableId);
            }
        } else {
           closeTableId(tableId,holdder,0,"");
        }
    }

    public void DoClose(ViewHolder holdder,int taId){
        // Cleared before the dialog opens, so a success left over from an earlier close cannot
        // trigger this one. The dismiss listener reads the flag and sends
        // Settings.OrderPaymentlist only when it is true.
        Settings.IsSuccessPayment=false;
        DialogSelectPayment dialogSelectPayment = new DialogSelectPayment(context,taId);
        dialogSelectPayment.show();
        dialogSelectPayment.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(Settings.IsSuccessPayment){
                    try {
                        // Any exception thrown while sending the chosen payments is swallowed
                        // here.
                        closeTablePayment(taId, holdder
                                , Settings.OrderPaymentlist);
                    }catch (Exception ex){}
                }
                else {
                    Toast.makeText(context,context.getResources().getString(R.string.must_select_save),Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void findLastOrders(ViewHolder holdder,int taId) {
        // Shows a please-wait dialog, which is dismissed on the first observed result or on an
        // exception. When HandelResult accepts the table's last orders, payment selection runs
        // (DoWork); otherwise the table closes with payment type 0.
        SweetAlertDialog dialog = SharedFunctions.DisplayPleaseWait(context);
        try {

            LastTableOrderModel viewModel = LastTableOrderModel.PrintTableModel(taId, MainActivity.mainActivity);

            viewModel.getVolumesResponseLiveData().observe(MainActivity.mainActivity, new Observer<DetailsResult>() {
                @Override
                public void onChanged(DetailsResult result) {
                 dialog.dismiss();
                    if(result!=null){
                        if (viewModel.HandelResult(context,result)) {
                            DoWork(taId, holdder);
                        } else {
                            closeTableId(taId,holdder,0,"");
                        }
                    }
                    else {
                        viewModel.HandelErrorMessage(context);
                    }
                }
            });
        }catch (Exception ex){
            dialog.dismiss();
        }
    }

    /**
     * Asks for a credit number in a form built around the shared Settings.editText. The confirm
     * button closes the table with the id stored in paymentID and the text entered.
     */
    void displayDialogCreditInsert(int tableId,ViewHolder holdder,int pID){
        final SweetAlertDialog sDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sDialog.setTitleText(context.getResources().getString(R.string.EnterCreditNumber))
                .setCustomView(SharedFunctions.LoadForm(sDialog, Settings.editText,context))
                .setConfirmButton(context.getResources().getString(R.string.ok), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // An empty entry only marks the field as required, and the dialog stays
                        // open.
                        if (TextUtils.isEmpty(Settings.editText.getText())) {
                            Settings.editText.setError(context.getResources().getString(R.string.required));
                        } else {
                            sweetAlertDialog.dismiss();
                            closeTableId(tableId,holdder,paymentID,Settings.editText.getText().toString());
                        }

                    }
                })
                .setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
        sDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sDialog.dismissWithAnimation();
            }
        });
    }

    public void SWfindLastOrders(ResturantTables table, ProgressBar progressBar_table, ViewHolder holdder,int table_id) {
     // With no session, a single session request is started and further taps are ignored while it
     // is pending. With a session, the bill lookup starts directly.
     if(Settings.session_id=="" || Settings.session_id==null) {
         if(!isopenTable){
             isopenTable=true;
             openSession(table_id,holdder,Settings.ViewOrdersOP);
         }

     }
     else
        FindWhatTable(progressBar_table,table_id,holdder);
    }

    //to find what table
  public void FindWhatTable(ProgressBar progressBar_table,int table_id,ViewHolder holdder) {
    // An empty answer asks for a session again, once; right after a new session it is an error.
    final boolean afterLogin=sessionRenewed;
    // Cleared before the request is made, so only the first lookup after a renewal counts as being
    // after login.
    sessionRenewed=false;
    // The progress bar is hidden in onResponse, and on failure by findLastBusyOrders.
    progressBar_table.setVisibility(View.VISIBLE);

    Retrofit retrofit = RetrofitClient.getRetrofitInstance();
    RequestsInterface request = retrofit.create(RequestsInterface.class);
    // The request path is Settings.GetrestaurantBillDetail followed by the id of the stored
    // resturantTables. table_id is used only when a session has to be opened again.
    Call<DetailsResult> call = request.getLastOrdersByTableId(Settings.GetrestaurantBillDetail + resturantTables.getTbID());

    call.enqueue(new Callback<DetailsResult>() {
        @Override
        public void onResponse(Call<DetailsResult> call, Response<DetailsResult> response) {
            progressBar_table.setVisibility(View.GONE);

            // A missing body or an empty result list means the session may have expired. Before a
            // renewal this asks for a new session; right after one it shows "server not found".
            if (response.body() == null || response.body().getResult().size() == 0) {
                if (afterLogin)
                    Toast.makeText(context,context.getResources().getString(R.string.server_not_found),Toast.LENGTH_LONG).show();
                else
                    openSession(table_id,holdder,Settings.ViewOrdersOP);
            }
            else {
                // Only the first entry is checked: bill details open the cart, and their absence
                // leads to the busy-table check.
                DetTaxResult taxResult = response.body().getResult().get(0);
                if (taxResult.getBilldetail() != null) {
                    openTableActivity(resturantTables);
                }
                else
                    findLastBusyOrders(resturantTables, progressBar_table);
            }
        }

        @Override
        public void onFailure(Call<DetailsResult> call, Throwable t) {
            // A network failure also falls back to the busy-table check.
            findLastBusyOrders(resturantTables, progressBar_table);
        }
    });
}

    /**
     * Queries the same path but reads it as a busy-table answer. When the first entry's result is
     * "error", a toast shows the busy message with its value. An empty or failed answer shows
     * "server not found". Every path hides the progress bar.
     */
    public void findLastBusyOrders(ResturantTables table, ProgressBar progressBar_table) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        RequestsInterface request = retrofit.create(RequestsInterface.class);
        Call<DetailsBusy> call = request.getLastOrdersBusyByTableId(Settings.GetrestaurantBillDetail + table.getTbID());

        call.enqueue(new Callback<DetailsBusy>() {
            @Override
            public void onResponse(Call<DetailsBusy> call, Response<DetailsBusy> response) {

                if (response.body() != null && response.body().getResult() != null && !response.body().getResult().isEmpty()) {

                    BusyResult busyResult = response.body().getResult().get(0);
                    if (busyResult != null && busyResult.getResult().equals("error")) {

                        Toast.makeText(context, context.getResources().getString(R.string.table_busy) +"  "+busyResult.getValue() , Toast.LENGTH_LONG).show();
                    }

                    progressBar_table.setVisibility(View.GONE);
                }
                else {
                    Toast.makeText(context,context.getResources().getString(R.string.server_not_found),Toast.LENGTH_LONG).show();
                    progressBar_table.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<DetailsBusy> call, Throwable t) {
                Toast.makeText(context,context.getResources().getString(R.string.server_not_found),Toast.LENGTH_LONG).show();
                progressBar_table.setVisibility(View.GONE);


            }
        });
    }

    public void openTableActivity(ResturantTables table) {
            showOrders(table);
    }

    // Opens the cart for the table's unsubmitted order, creating a new order if none exists
    public void showOrders(ResturantTables table) {
        LocalDataBaseManager db = new LocalDataBaseManager(context);
        Order order = db.selectLastUnSubmittedOrderByTableId(table.getTbID());
        long orederID = 0;
        int currentItemCount = 0;
        Intent intent;

        // Without an unsubmitted order, a new open order is stored for the table. The row id
        // returned by addOrder is passed to CartActivity as an int, and the cart count is 0.
        if (order == null) {
            // Set to true in both branches before CartActivity starts.
            HelperQuantity.isEditTemp=true;
            Order order1 = new Order();
            order1.setHall_id(table.hallId);
            order1.setTable_id(table.getTbID());
            order1.setTable_code(table.getTBCode());
            order1.setOrder_notes("");
            order1.setOrder_date(HelperDisplayTime.getDateTime());
            order1.setIsOrderClosed(0);
            orederID = db.addOrder(order1);
            intent = new Intent(context, CartActivity.class);
            intent.putExtra("orderId", (int) orederID);
            intent.putExtra("HallName", hallName);
            intent.putExtra("TableCode", table.getTBCode());
            intent.putExtra("hallId", table.hallId);
            intent.putExtra("TableId", table.getTbID());
            intent.putExtra("cartCount", 0);
            context.startActivity(intent);
        } else {
            HelperQuantity.isEditTemp=true;
            List<OrderDetails> orderDetailsList = db.selectOrderDetailsByOrderId(order.getOrder_id());
            if (orderDetailsList != null) {
                int cartItemSum = 0;
                for (int i = 0; i < orderDetailsList.size(); i++) {
                    // Quantities are stored as strings, and each one is parsed as a float and
                    // rounded. For example, "1.5" and "2" give 2 + 2 = 4. A string that is not a
                    // number throws NumberFormatException.
                    cartItemSum = cartItemSum + Math.round(Float.parseFloat(orderDetailsList.get(i).getOrder_details_Quantity()));
                }
                currentItemCount = cartItemSum;
            }
            intent = new Intent(context, CartActivity.class);
            intent.putExtra("orderId", order.getOrder_id());
            intent.putExtra("HallName", hallName);
            intent.putExtra("TableCode", table.getTBCode());
            intent.putExtra("hallId", table.hallId);
            intent.putExtra("TableId", table.getTbID());
            intent.putExtra("cartCount", currentItemCount);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return mNotes.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        //Moving the element to its new position
        ResturantTables tempData = mNotes.get(fromPosition);
        // Removes the element by value and inserts it at the target index. For example, moving
        // position 0 to 2 in [A, B, C] gives [B, C] and then [B, C, A].
        mNotes.remove(tempData);
        mNotes.add(toPosition, tempData);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwiped(int position) {
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        // onLongPress calls startDrag on this helper, so it has to be set before any row is
        // long-pressed.
        mTouchHelper = touchHelper;
    }


    /**
     * Holds one row's views. Gestures are detected only on the image view: a single tap reports
     * the row position to OnNoteListener, and a long press starts a drag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener, GestureDetector.OnGestureListener {
        ImageView image_view_disables;
        ImageButton showOption_img;
        TextView tv_table;
        ImageView imageButton;
        public LinearLayout firstlayout;
        public RelativeLayout secondLayout;
        OnNoteListener mOnNoteListener;
        ProgressBar progressBar_table;
        GestureDetector mGestureDetector;
        RelativeLayout timeLayout;
        TextView tv_time;


        public ViewHolder(View itemView, OnNoteListener onNoteListener) {
            super(itemView);
            image_view_disables = itemView.findViewById(R.id.image_view_disables);
            showOption_img = itemView.findViewById(R.id.showOption_img);
            imageButton = itemView.findViewById(R.id.image_view);
            tv_table = itemView.findViewById(R.id.tv_table);
            firstlayout = itemView.findViewById(R.id.firstlayout);
            secondLayout = itemView.findViewById(R.id.secondLayout);
            progressBar_table = itemView.findViewById(R.id.progressBar_table);
            mOnNoteListener = onNoteListener;
            mGestureDetector = new GestureDetector(itemView.getContext(), this);
            // Only the image view gets the gesture listener; the table code and the options button
            // use the click listeners set in onBindViewHolder.
            imageButton.setOnTouchListener(this);

            tv_time=itemView.findViewById(R.id.tv_time);
            timeLayout=itemView.findViewById(R.id.timeLayout);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true for every event, so all touches on the image view are consumed after
            // the gesture detector sees them.
            mGestureDetector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Reports the row's current adapter position, which changes as rows are dragged.
            mOnNoteListener.onNoteClick(getAdapterPosition());
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Starts a drag through the helper given to setTouchHelper. The resulting moves arrive
            // in onItemMove.
            mTouchHelper.startDrag(this);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * Callback for single taps on a row's image, which receives the row's adapter position.
     */
    public interface OnNoteListener {
        void onNoteClick(int position);
    }

}

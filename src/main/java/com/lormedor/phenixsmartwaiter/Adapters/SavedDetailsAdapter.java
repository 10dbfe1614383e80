/*
 * A ListView adapter for the saved lines of an order. Each row shows the line's name, quantity,
 * total price and image. Below them it shows modifier chips, question chips and a note, all read
 * from the local database. The edit icon opens SecondActivity with the line's ids. The delete icon
 * asks for confirmation and sends the line to the bill-saving endpoint, logging in first when
 * there is no session. On success it removes the line from the local tables and from this list,
 * then refreshes the bill screen. The static Settings.session_id and HelperQuantity fields are
 * shared with the rest of the app, and isDeletedProcess keeps deletes to one at a time.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Fragments.BillFragment;
import com.lormedor.phenixsmartwaiter.Funcs;
import com.lormedor.phenixsmartwaiter.Helpers.CheckRegisteration;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.BillBody;
import com.lormedor.phenixsmartwaiter.Model.DetResult;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.BillResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.Result;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;
import com.lormedor.phenixsmartwaiter.SecondActivity;
import com.lormedor.phenixsmartwaiter.Settings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavedDetailsAdapter extends BaseAdapter {
    /**
     * The adapter keeps this list by reference, so a row removed after a delete is also removed
     * from the caller's list.
     */
    private List<DetResult> OrderDetailsList;
    private Context context;
    LocalDataBaseManager localDataBaseManager;
    /**
     * Guards DeleteOrderbyId so a second tap cannot start another request while one is running. It
     * is reset on every callback path and when building the request throws.
     */
    boolean isDeletedProcess = false;
    /**
     * Passed on to SecondActivity when a row is edited.
     */
    int orderId;
    /**
     * Sent as the table in the bill JSON and passed to SecondActivity.
     */
    int table_id;
    public SavedDetailsAdapter(Context mycontext, List<DetResult> OrderDetailsList,int orderId,int table_id) {
        this.context =mycontext;
        this.OrderDetailsList =OrderDetailsList;
        this.localDataBaseManager =new LocalDataBaseManager(context);
        this.orderId=orderId;
        this.table_id=table_id;
    }
    @Override
    public int getCount() {
        return OrderDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return OrderDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is rebound on each call. Chips and the note are
        // also cleared when a line has no data, so old values do not stay on screen.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.saved_order_row, null);
        }
        ImageView imgView = (ImageView) convertView.findViewById(R.id.list_image);
        TextView from_name = (TextView) convertView.findViewById(R.id.from_name);
        TextView price = (TextView) convertView.findViewById(R.id.plist_price_text);
        TextView quantity_text=(TextView) convertView.findViewById(R.id.cart_product_quantity_tv);
        ImageView culose = (ImageView) convertView.findViewById(R.id.btn_edit_details);
        ImageView delete = (ImageView) convertView.findViewById(R.id.btn_delete_details);
        // Listeners are reattached on every bind so that a recycled row acts on the line now at
        // this position.
        InitEditDetails(culose, OrderDetailsList.get(position));
        InitDeleteDetails(delete, OrderDetailsList.get(position));
        // The line's own name is the default. The local item record may replace it below,
        // depending on text direction.
        from_name.setText(OrderDetailsList.get(position).getMaterialAName());
        String quantity =String.valueOf(OrderDetailsList.get(position).getQuantity());
        // May be null when the item is not in the local table. In that case the default name
        // stays.
        Items items = localDataBaseManager.selectItemsById(OrderDetailsList.get(position).getItemid());
        // In right-to-left mode the Arabic item name is used when present, and the quantity is
        // formatted with the ar-EG locale. Otherwise the English name is used only when it is
        // non-empty.
        if (HelperQuantity.isRighttoLeft) {
            if(items != null&&items.Material_aname()!=null)
                from_name.setText(items.Material_aname());
            try {
                Double doubleValue = OrderDetailsList.get(position).getQuantity();
                NumberFormat format = NumberFormat.getInstance(new Locale("ar" , "EG" ));
                // If formatting throws, quantity keeps its plain String.valueOf text.
                quantity = format.format(doubleValue);
            }catch (Exception e){

            }
        } else {
            if(items != null&&items.Material_ename()!=null&& !items.Material_ename().equals("")){
                from_name.setText(items.Material_ename());
            }
        }
        // The raw text is set first, so it stays visible whenever parsing or Funcs.getPrice
        // throws. For example, a quantity of 2.0 gives "2.0", which parses back to 2.0 before
        // being passed to getPrice.
        quantity_text.setText(quantity);
        try {
            quantity_text.setText(Funcs.getPrice(Double.parseDouble(quantity)));
        } catch (Exception e) {
        }

        // Loads the item's stored picture, or the default drawable when there is none.
        getImage(OrderDetailsList.get(position).getItemid(), imgView);
        // The same fallback applies here: the plain total shows unless Funcs.getPrice succeeds.
        price.setText(String.valueOf(OrderDetailsList.get(position).getTotalPrice()));
        try {
            price.setText(String.valueOf(Funcs.getPrice(OrderDetailsList.get(position).getTotalPrice())));
        } catch (Exception e) {
        }
        // In right-to-left mode the price is prefixed with the prc label. The second setText
        // replaces the first only if parsing and getPrice both succeed; otherwise the
        // locale-formatted text from the line before stays.
        if (HelperQuantity.isRighttoLeft) {
            try {
                Double doubleValue = OrderDetailsList.get(position).getTotalPrice();
                NumberFormat format = NumberFormat.getInstance(new Locale("ar" , "EG" ));
                price.setText(context.getString(R.string.prc)+ ": " + format.format(doubleValue));
                price.setText(context.getString(R.string.prc)+": "+Funcs.getPrice(Double.parseDouble((format.format(doubleValue)))));
            }catch (Exception e){

            }
        }
        final TextView noteText = (TextView) convertView.findViewById(R.id.note_text);
        ChipGroup c = convertView.findViewById(R.id.chip_group);
        ChipGroup c2 = convertView.findViewById(R.id.chip_group_questions);
        // The quantity record's id is the key for this line's modifiers, questions and note.
        DetailsQuantity orderDetailsQuantity = localDataBaseManager.selectQunantityByDetailsId(OrderDetailsList.get(position).getOrderDetailsId());
        if(orderDetailsQuantity!=null){
            int quantityID = orderDetailsQuantity.getOrder_details_quantity_id();
            InitModifier(quantityID,c);
            InitQuestions(quantityID,c2);
            InitNote(quantityID,noteText);
        } else {
            c.removeAllViews();
            c2.removeAllViews();
            noteText.setText("");
        }
        return convertView;
    }
    /**
     * Shows the first stored entry of the note type for this quantity id. A null or empty result
     * clears the text, so a recycled row never keeps an old note.
     */
    public void InitNote(int quantityID,TextView note){
        List<DetailsInfo> detailsInfo = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, quantityID);
        if(detailsInfo!=null) {
            if (detailsInfo.size() != 0) {
                 note.setText(detailsInfo.get(0).getInfo_text().toString());
            }else{
                note.setText("");
            }
        }
        else{
            note.setText("");
        }
    }
    /**
     * The DetResult is captured at bind time, so the click always edits the line this row was
     * bound to.
     */
    void InitEditDetails(ImageView imgview, final DetResult orderDetails) {
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSecondActivity(orderDetails.getOrderDetailsId(), orderId, orderDetails.getItemid(),orderDetails.getBillDetailID());
            }
        });
    }
    /**
     * Uses the picture bytes saved in the local database when present. Otherwise it uses the
     * ic_order drawable, found by name.
     */
    void getImage(int itemId, ImageView imgView) {
        byte[] picture = localDataBaseManager.selectImagebyItemId(itemId);
        if (picture != null) {
            Glide.with(context)
                    .load(picture)
                    .into(imgView);
        } else if (picture == null) {
            Glide.with(context)
                    .load(getImageDefault("ic_order"))
                    .into(imgView);
        }
    }
    /**
     * Without the delete privilege only a toast is shown. With it, HelperQuantity.BillDetailsId
     * and isTemp are set before the confirmation dialog, so they keep these values even if the
     * user then cancels.
     */
    void InitDeleteDetails(ImageView imgview, final DetResult orderDes) {
        imgview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Settings.pr_Delorder) {
                    HelperQuantity.BillDetailsId = orderDes.getBillDetailID();
                    HelperQuantity.isTemp =true;
                    DeleteOrder(orderDes);
                }else{
                    Toast.makeText(context, context.getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Confirming dismisses the dialog and deletes at once when a session id is present. Otherwise
     * it first opens an authentication session, whose success path calls DeleteOrderbyId itself.
     */
    public void DeleteOrder(final DetResult detResult) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(context.getResources().getString(R.string.sure_delete))
                .setConfirmText(context.getResources().getString(R.string.delee_now))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        if (Settings.session_id != "" && Settings.session_id != null) {
                            DeleteOrderbyId(detResult);
                        } else {
                             openAuthenticationSession(detResult);
                        }
                    }
                })
                .setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {

                    @Override
                    public void onClick(final SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
        pDialog.show();
        // The confirm button is looked up after show(), once the dialog has built its views, and
        // is then recolored with the primary color.
        Button btn = (Button) pDialog.findViewById(R.id.confirm_button);
        btn.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }
    /**
     * Sends a single-element list holding the local OrderDetails for this line. It goes through
     * BillBody.createJson with the table id and -1, and is posted with saverestaurantbill. Nothing
     * is removed locally until the server answers with "success".
     */
    void DeleteOrderbyId(final DetResult detResult) {
        if (!isDeletedProcess) {
            // Set before the request and cleared in onResponse, onFailure and the catch, so a
            // later delete can run.
            isDeletedProcess = true;
            OrderDetails orderDetails = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(detResult.getOrderDetailsId());
            List<OrderDetails> orderDetailsList = new ArrayList<>();
            orderDetailsList.add(orderDetails);
            RetrofitClient.changeTimeOut(false);
            BillBody billbody = new BillBody(context);

            try {
                RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
                Call<BillResult> callBill = requestsInterface
                        .saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/",
                                billbody.createJson(String.valueOf(table_id), orderDetailsList, -1));
                callBill.enqueue(new Callback<BillResult>() {
                    @Override
                    public void onResponse(Call<BillResult> call, Response<BillResult> response) {
                        if (response.body() != null) {
                            isDeletedProcess = false;
                            // Only the first result entry is checked. "success" removes the line
                            // locally and refreshes material quantities. Any other result shows
                            // that entry's value text in an error dialog.
                            if (response.body().getResult().get(0).getResult().equals("success")) {
                                messageSuccessSubmitDelete(detResult);
                                HelperQuantity.getMaterialQuantity();
                            } else {
                                messageFailedSubmit(response.body().getResult().get(0).getValue());
                            }

                        } else {
                            // An empty body counts as a failure and shows the text "error".
                            isDeletedProcess = false;
                            messageFailedSubmit("error");
                        }
                    }
                    @Override
                    public void onFailure(Call<BillResult> call, Throwable t) {
                        Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();
                        // Clearing the session makes the next delete authenticate again before
                        // sending.
                        Settings.session_id = "";
                        isDeletedProcess = false;
                    }
                });
            }catch (Exception e){
                // If creating or sending the call throws, the flag is released so the user can
                // retry.
                isDeletedProcess=false;
            }
        }
    }
    /**
     * Deletes the last quantity record listed for the line, then the line itself from the local
     * tables. It then drops the matching entry from the adapter list and redraws. The toast is
     * queued on the main looper, and the bill fragment, if it exists, is asked to show its last
     * details.
     */
    public void messageSuccessSubmitDelete(DetResult detResult) {
        List<DetailsQuantity> orderDetailsQuantityList = localDataBaseManager.selectDetaisQunantityByDetailsId(detResult.getOrderDetailsId());
        if(orderDetailsQuantityList!=null&&orderDetailsQuantityList.size()!=0) {
            int order_details_quantity_id = orderDetailsQuantityList.get(orderDetailsQuantityList.size() - 1).getOrder_details_quantity_id();
            localDataBaseManager.DeleteLastOrderDetailsQuantity(order_details_quantity_id);
        }
        localDataBaseManager.deleteDetailsbyId(detResult.getOrderDetailsId());
        // The entry is found by detail id, not by the clicked position, because the list may have
        // changed while the request was running. -1 means no match, and the list is left
        // unchanged.
        int positionReal = -1;
        for (int i = 0; i < OrderDetailsList.size(); i++) {
            if (OrderDetailsList.get(i).getOrderDetailsId() == detResult.getOrderDetailsId()) {
                positionReal = i; break;
            }
        }
        if (positionReal != -1) {
            OrderDetailsList.remove(positionReal);
        }
        notifyDataSetChanged();
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.meal_deleted), Toast.LENGTH_SHORT).show();
                    }
                });
        if (BillFragment.billFragment != null) {
            BillFragment.billFragment.displayLastDetails();
        }
    }
    /**
     * Shows the server's message, or a fixed text, in an error dialog.
     */
    public void messageFailedSubmit(String error) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Oops...")
                .setContentText(error)
                .show();
    }
    /**
     * Reloads settings for the waiter's company, branch and password, clears the session, and
     * calls the authentication URL. On "success" it stores the session id with a "dssession="
     * prefix and retries the delete. On "Error" it shows a message for the error code. Any other
     * result, or an empty body, does nothing.
     */
    void openAuthenticationSession(final DetResult detResult) {
        Settings settings = new Settings(context);
        settings.loadSettings();
        final int waitercompId = Settings.waitercompId;
        final int waiterbranchId = Settings.waiterbranchId;
        final String waiterPassword = Settings.waiterPassword;

            RetrofitClient.changeTimeOut(true);
            Settings.session_id = "";

        RequestsInterface requestsInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);

        Call<Result> callResult =
                requestsInterface.getConnection(
                        urlAuthentication(Settings.AuthenticationUrl, waitercompId, waiterbranchId, waiterPassword));

        callResult.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (response.body() != null) {
                    String session_id = response.body().getResult().get(0).getSession();
                    String connection_result = response.body().getResult().get(0).getResult();
                    if (connection_result.equals("success")) {
                        Settings.session_id = session_id;
                        // Stored with the prefix, so later requests and the session check see
                        // "dssession=" followed by the id.
                        Settings.session_id = "dssession=" + Settings.session_id;
                        DeleteOrderbyId(detResult);
                    } else if (connection_result.equals("Error")) {
                        int errorcode = response.body().getResult().get(0).getErrorcode();
                        errorAuthentication(errorcode);
                    }
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {

                // A network failure shows the server_not_found dialog and leaves the session
                // empty.
                new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Oops...")
                        .setContentText(context.getResources().getString(R.string.server_not_found))
                        .show();
                Settings.session_id = "";
            }
        });
    }

    /**
     * Appends company, branch and password as path segments, each followed by a slash. For
     * example, base "X/", company 3, branch 5 and password "p" give "X/3/5/p/".
     */
    private String  urlAuthentication(String url, int company_id, int branch_id, String password) {
        return url +  (String.valueOf(company_id)) + "/"
                + (String.valueOf(branch_id)) + "/" + password + "/";
    }
    /**
     * Code 203 shows the invalid_password text, 0 shows not_found_branch, and 200 opens the
     * licence dialog. Any other code shows nothing. Every code clears the session id.
     */
    public void errorAuthentication(int errorcode) {
        if (errorcode == 203) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.invalid_password))
                    .show();
        } else if (errorcode == 0) {
            new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Oops...")
                    .setContentText(context.getResources().getString(R.string.not_found_branch))
                    .show();
        } else if (errorcode == 200) {
            CheckRegisteration checkRegisteration = new CheckRegisteration(context);
            checkRegisteration.openDialogLicence("","");
        }
        Settings.session_id = "";
    }
    /**
     * Resolves a drawable id from its name in this app's package. getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getImageDefault(String imgName) {
        return context.getResources().getIdentifier(imgName ,
                "drawable", context.getPackageName());
    }

    /**
     * Sets CartActivity.isBack and HelperQuantity.BillDetailsId before launching, since those
     * static fields are shared with the activities. The detail, order, item and table ids are
     * passed as extras.
     */
    public void openSecondActivity(int id, int orderId, int itemId,int billDetailsId) {
        CartActivity.isBack = true;
        HelperQuantity.BillDetailsId =billDetailsId;
        Intent openSeconActivity = new Intent(context, SecondActivity.class);
        openSeconActivity.putExtra("Itemid", itemId);
        openSeconActivity.putExtra("Detailsid", id);
        openSeconActivity.putExtra("orderId", orderId);
        openSeconActivity.putExtra("table_id", table_id);
        context.startActivity(openSeconActivity);
    }

    /**
     * Rebuilds the question chips for one quantity id. Each chip reads as text followed by the
     * choice in brackets; for example, text "Spicy" with choice "Yes" gives "Spicy (Yes)". The
     * chips are white text on black with an accent-colored border.
     */
    void InitQuestions(int detId,ChipGroup c) {
       List<DetailsInfo> detailsInfoList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detId);
        // The group is cleared first, so a recycled row never keeps chips from another line.
        c.removeAllViews();
        String[] entries;
        if (detailsInfoList.size() != 0) {
            entries = new String[detailsInfoList.size()];
            for (int i = 0; i < detailsInfoList.size(); i++) {
                entries[i] = (detailsInfoList.get(i).getInfo_text()) +" "+ "("+(detailsInfoList.get(i).getDetails_choice())+")";
            }
            for (String entry : entries) {
                Chip chip = new Chip(context);
                // Converts 10dp to pixels for the current screen. At density 2.0 that gives 20px.
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setText(entry);
                chip.setChipStrokeWidth(3);
                ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent2));
                chip.setChipStrokeColor(colorStateList);
                chip.setChipBackgroundColorResource(android.R.color.black);
                chip.setText(entry);
                chip.setTextColor(context.getResources().getColor(R.color.white));
                c.addView(chip);
            }
        }
    }
    /**
     * Rebuilds the modifier chips for one quantity id. Here the choice comes before the text; for
     * example, choice "Extra" with text "Cheese" gives "Extra Cheese". The chips use 8dp padding,
     * a primary-colored border and a transparent background.
     */
    void InitModifier(int detId,ChipGroup c) {
        List<DetailsInfo> detailsInfoList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, detId);
        c.removeAllViews();
        String[] entries;
        if (detailsInfoList.size() != 0) {
            entries = new String[detailsInfoList.size()];
            for (int i = 0; i < detailsInfoList.size(); i++) {
            entries[i]=(detailsInfoList.get(i).getDetails_choice())+" "+(detailsInfoList.get(i).getInfo_text());
            }
            for (String entry : entries) {
                Chip chip = new Chip(context);
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setChipStrokeWidth(3);
                ColorStateList colorStateList = ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary));
                chip.setChipStrokeColor(colorStateList);
                chip.setChipBackgroundColorResource(android.R.color.transparent);
                chip.setText(entry);
                chip.setTextColor(context.getResources().getColor(R.color.black));
                c.addView(chip);
            }
        }
    }
}

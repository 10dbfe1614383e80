/*
 * Adapter that fills a ListView with the line items of one order, one row per OrderDetails entry.
 * Each bind reads the local database to get the item's localized name, image, per-unit add-on
 * prices, modifier and question chips, and a note for that row. The edit button opens
 * SecondActivity with the item, detail and order ids. The delete button asks for confirmation,
 * then deletes the row from the database, moves the cart counter held in CartActivity.OrderNav by
 * the removed quantity, and removes the row from the list. The list is held by reference, so
 * deletions also change the caller's list.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.lormedor.phenixsmartwaiter.CartActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Funcs;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.SecondActivity;
import com.lormedor.phenixsmartwaiter.Settings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows are looked up by list position, and getItemId returns that same position, so ids shift
 * whenever a row is deleted.
 */
public class DetailsAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Same list object the caller passed in; delete handlers remove entries from it directly
     * before notifying the view.
     */
    private ArrayList<OrderDetails> OrderDetailsList;
    LocalDataBaseManager localDataBaseManager ;
    DetailsAdapter detailsAdapter;
    /**
     * Order these details belong to; only passed on as the "orderId" extra when editing a row.
     */
    int orderId;
    /**
     * Creates its own LocalDataBaseManager from the given context, which every row bind and click
     * handler uses.
     */
    public DetailsAdapter(Context context, ArrayList<OrderDetails> orderDetailsList, int orderId) {
        this.context = context;
        OrderDetailsList = orderDetailsList;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.detailsAdapter = this;
        this.orderId = orderId;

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
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView ;

        // Recycled rows keep their old contents, so every field set below must be set again or
        // cleared on each bind.
        if (row == null)
        {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.order_row,null);
        }
        ImageView imageView = row.findViewById(R.id.list_image);
        TextView From_Name = row.findViewById(R.id.from_name);
        TextView cart_product_quantity_tv = row.findViewById(R.id.cart_product_quantity_tv);
        TextView textView = row.findViewById(R.id.plist_price_text);
        TextView note_text = row.findViewById(R.id.note_text);
        // Cleared up front because InitNote only runs when a quantity record exists; otherwise a
        // recycled row would keep another item's note.
        note_text.setText("");
        TextView quantityTV =  row.findViewById(R.id.cart_product_quantity_tv);
        ImageView btnEdit = row.findViewById(R.id.btn_edit_details);
        ImageView btnDelete = row.findViewById(R.id.btn_delete_details);
        From_Name.setText(OrderDetailsList.get(position).getMaterial_aname());
        cart_product_quantity_tv.setText(Funcs.getPrice(Double.parseDouble(OrderDetailsList.get(position).getOrder_details_Quantity()))) ;
        // start right to left

        String quantity = OrderDetailsList.get(position).getOrder_details_Quantity() ;

                boolean isRTL = context.getResources().getBoolean(R.bool.is_right_to_left) ;

                // Looks up the catalogue item for this row so its name can replace the name stored
                // on the order detail, if one is there.
                Items item = localDataBaseManager.selectItemsById(OrderDetailsList.get(position).getMaterial_id()) ;

                // The static HelperQuantity flag picks the language. RTL shows the Arabic
                // catalogue name and formats the quantity with the Egyptian Arabic locale;
                // otherwise the English name is used only when it is non-empty.
                if(HelperQuantity.isRighttoLeft == true){
                    if (item != null && item.Material_aname() != null) {
                        From_Name.setText(item.Material_aname());
                    }
                    try {


                        Double dd = Double.parseDouble(OrderDetailsList.get(position).getOrder_details_Quantity());
                        quantity  =   NumberFormat.getInstance(new Locale("ar", "EG")).format(dd);
                    } catch (Exception ex) {
                    }
                }else{
                    if (item != null && item.Material_ename() != null && !item.Material_ename().equals("")) {
                        From_Name.setText(item.Material_ename());
                    }

                }

                try {
                // If the quantity string does not parse as a plain number, for example after being
                // formatted with non-ASCII digits, the raw string is shown as is.
                quantityTV.setText(Funcs.getPrice(Double.parseDouble(quantity)));
                }catch (Exception e){
                    quantityTV.setText(quantity);
                }



        // These calls run on every bind, so click listeners are replaced each time and always
        // point at this row's current position and detail.
        refreshPrice(textView ,OrderDetailsList.get(position));
        getImage(OrderDetailsList.get(position).getMaterial_id() ,imageView);
        InitEditDetails(btnEdit,OrderDetailsList.get(position));
         InitDeleteDetails(btnDelete,position);
        ChipGroup chipGroup_Modifier = row.findViewById(R.id.chip_group);
        ChipGroup chipGroup_questions = row.findViewById(R.id.chip_group_questions);
        // Modifiers, questions and the note all hang off the quantity record linked to this detail
        // id, not off the detail itself.
        DetailsQuantity detailsQuantity = localDataBaseManager.selectQunantityByDetailsId(OrderDetailsList.get(position).getOrder_details_id()) ;
        if(detailsQuantity != null)
        {
            int qunatityId = detailsQuantity.getOrder_details_quantity_id()  ;
            InitModifier(qunatityId,chipGroup_Modifier);
            InitQuestions(qunatityId,chipGroup_questions);
            InitNote(detailsQuantity.getOrder_details_quantity_id() ,note_text);
        } else {
            // Without a quantity record, chips left over from a recycled row are removed so they
            // do not appear on this one.
            chipGroup_Modifier.removeAllViews();
            chipGroup_questions.removeAllViews();
        }

        return row ;
    }

    /**
     * Shows only the first note entry of the note type; a null or empty result clears the text.
     */
    public void InitNote(int quantId , TextView textView){
        List<DetailsInfo> queList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, quantId);
        if ( queList != null){
            if (queList .size() != 0){
                textView.setText(queList.get(0).getInfo_text().toString());
            }else{
                textView.setText("");
            }

        }else {
            textView.setText("");
        }

    }

    /**
     * The quantity must parse as a double or this throws. The product computed here is passed to
     * InitPrice, but the text shown comes from InitPrice's own per-unit calculation.
     */
    void refreshPrice(TextView textView,OrderDetails orderDetails)
    {
           double qty= Double.parseDouble(orderDetails.getOrder_details_Quantity()) ;
           double total_price=   Double.parseDouble(orderDetails.getMaterial_price())* qty;
           textView.setText(InitPrice(orderDetails.getMaterial_id(),total_price,orderDetails));
     }

    void InitEditDetails(ImageView btnEdit,final OrderDetails orderDetails)
    {
           btnEdit.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   // The row's detail is captured when the view is bound, so editing always opens
                   // the item this row showed at that time.
                   openSecondActivity(orderDetails);

               }
           });

    }

    void InitDeleteDetails(ImageView btnDelete,final int position)
    {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                SweetAlertDialog sweetAlertDialg = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(context.getResources().getString(R.string.sure_delete))
                        .setConfirmText(context.getResources().getString(R.string.delee_now))

                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                                // Reads the quantity again from the database rather than from the
                                // list, then rounds it, so "2.6" becomes 3. This read must happen
                                // before the delete on the next line.
                                int qty = Math.round(Float.parseFloat(localDataBaseManager.selectOrderDetailsByOrderDeatilsId(OrderDetailsList.get(position).getOrder_details_id()).getOrder_details_Quantity())) ;
                                localDataBaseManager.deleteDetailsbyId(OrderDetailsList.get(position).getOrder_details_id());
                                // Passes the negated quantity, e.g. -3, so the cart counter drops
                                // by the amount removed.
                                UpdateCart(-qty);
                                if(position!=-1) {

                                    OrderDetailsList.remove(position);
                                }
                                // Rebinding after removal gives the remaining rows new listeners
                                // with their shifted positions, so later deletes target the right
                                // entries.
                                notifyDataSetChanged();
                            }
                        })
                        .setCancelButton(context.getResources().getString(R.string.cancel),
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                });
                // The confirm button is looked up only after show(), and its color is then set to
                // the primary color.
                sweetAlertDialg.show();

                // Get the button
                Button confirmButton = (Button) sweetAlertDialg.findViewById(R.id.confirm_button);
                // Change the background color of the button
                confirmButton.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));





            }
        });
    }


    public void openSecondActivity( OrderDetails details)
    {
        // Sets the static CartActivity.isBack flag before SecondActivity starts.
        CartActivity.isBack =true ;
        Intent intent = new Intent(context, SecondActivity.class);
            // SecondActivity receives the item and detail ids under the keys "Itemid" and
            // "Detailsid", plus the order id under "orderId".
            intent.putExtra("Itemid", details.getMaterial_id());
            intent.putExtra("Detailsid", details.getOrder_details_id());
            intent.putExtra("orderId",orderId)  ;
            context.startActivity(intent);



    }

    /**
     * Does nothing when CartActivity.OrderNav is null. Otherwise it refreshes the navigator and
     * then passes the signed quantity change to setCount.
     */
    void UpdateCart(int qty){
        if(CartActivity.OrderNav !=null) {
            CartActivity.OrderNav.refresh();


            CartActivity.OrderNav.setCount(qty);

        }
    }


    void getImage(int itemid,ImageView imageID)
    {

        // Uses stored image bytes when the item has them, otherwise the drawable named "ic_order".
        byte[] image = localDataBaseManager.selectImagebyItemId(itemid);
        if(image != null)
        {
            Glide.with(context).load(image).into(imageID);

        }
        else if (image==null)
        {
            Glide.with (context).load(getImageDefault("ic_order")).into(imageID);
        }
    }

    /**
     * Resolves a drawable by name at runtime with getIdentifier, which returns 0 if no resource by
     * that name exists.
     */
    public int getImageDefault(String imageName)
    {
        Context ctx = context ;
        String uri = "drawable/" + imageName;


        int imageResource = ctx.getResources().getIdentifier(uri, null, ctx.getPackageName());
        return imageResource ;
    }

    /**
     * Builds the text "quantity X unit price". The unit price is the item price plus the summed
     * question and modifier add-ons from the quantity record.
     */
    String InitPrice(int itemId, double price ,OrderDetails  orderDetails)
    {
        String finalresult ="" ;

        boolean isRTL = context.getResources().getBoolean(R.bool.is_right_to_left) ;

        if(orderDetails != null)
        {
            int orderQtyId = orderDetails.getOrder_details_id() ;
            DetailsQuantity detailsQuantity =     localDataBaseManager.selectQunantityByDetailsId(orderQtyId);
            // Starts from the per-unit item price, not the line total. For example, price 10 with
            // question add-ons 1.5 and modifiers 0 gives 11.5.
            double  total_price = 0 + Double.parseDouble(orderDetails.getMaterial_price());
            if(detailsQuantity != null)
            {
                double questionPrice = localDataBaseManager.selectQuestionBounceByQuantityId(Settings.question_details, detailsQuantity.getOrder_details_quantity_id());
                double modifier_price =  localDataBaseManager.selectQuestionBounceByQuantityId(Settings.modifiers_details, detailsQuantity.getOrder_details_quantity_id());
                total_price+=questionPrice;
                total_price+= modifier_price;
            }

            Double quantity =Double.parseDouble(orderDetails.getOrder_details_Quantity()) ;
            // String.valueOf on a double always keeps a decimal part, so a quantity of 2 becomes
            // "2.0" here.
            String formatedQuantiy = String.valueOf(quantity)  ;

            String formated_price = ""   ;
           // Whole amounts drop decimals and others keep two, using the device locale: 11.5
           // becomes "11.50" and 12.0 becomes "12". A zero total leaves the price empty.
           if( total_price != 0)
           {
               if (total_price % 1 != 0) {
                   formated_price = String.format(context.getResources().getConfiguration().locale, "%.2f", total_price);
               } else {
                   formated_price = String.format(context.getResources().getConfiguration().locale, "%.0f", total_price);
               }
           }
           if(isRTL == true)
           {
               try {

                   double dd = quantity       ;
                   formatedQuantiy  =   NumberFormat.getInstance(new Locale("ar", "EG")).format(dd);
               } catch (Exception ex) {
               }

           }

            // With quantity 2 and price "11.50", both strings are parsed again and passed to
            // Funcs.getPrice. An empty price or a string that does not parse throws, and the catch
            // joins the raw strings instead, giving e.g. "2.0 X " for a zero price.
            try {
                finalresult = Funcs.getPrice(Double.parseDouble(formatedQuantiy)) + " X " +Funcs.getPrice( Double.parseDouble(formated_price)) ;
            }
            catch (Exception ex)
            {
                finalresult = formatedQuantiy + " X " + formated_price ;

            }
        }
        return  finalresult;
    }

    private static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }

    /**
     * Builds one outlined chip per modifier entry, with text "choice text", a primary-color stroke
     * and a transparent background. The group is emptied first so chips do not pile up across
     * rebinds.
     */
    void InitModifier(int detailsId,ChipGroup chipGroup)
    {
        List<DetailsInfo> queList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, detailsId);
        chipGroup.removeAllViews();
        if (queList.size() != 0) {

            String [] questionsPc = new String[queList.size()];
            for (int x = 0; x < queList.size(); x++) {
                questionsPc[x]  = queList.get(x).getDetails_choice() +" "+ queList.get(x).getInfo_text() ;
            }
            for (String question : questionsPc)
            {
                Chip chip = new Chip(context);
                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        8, context.getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setChipStrokeWidth(3.0f) ;
                chip.setChipStrokeColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary))) ;
                chip.setChipBackgroundColorResource(android.R.color.transparent);
                chip.setText(question);
                chip.setTextColor(context.getResources().getColor(R.color.black));

                chipGroup.addView(chip);
            }
        }
    }

    /**
     * Builds one chip per question entry, with text "question (answer)". These chips use 10dp
     * padding, a black background and white text, which sets them apart from the modifier chips.
     */
    void InitQuestions(int detailsId,final ChipGroup chipGroup)
    {
        List<DetailsInfo> queList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detailsId);
        chipGroup.removeAllViews();
        if (queList.size() != 0) {
            String [] questionsPc = new String[queList.size()];
            for (int x = 0; x < queList.size(); x++) {
                questionsPc[x]  = queList.get(x).getInfo_text() +" ("+ queList.get(x).getDetails_choice() + ")" ;

            }
            for (String question : questionsPc)
            {
                Chip chip = new Chip(context);

                int paddingDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        10, context.getResources().getDisplayMetrics());
                chip.setPadding(paddingDp, paddingDp, paddingDp, paddingDp);
                chip.setChipStrokeWidth(3.0f) ;
                chip.setChipStrokeColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent2))) ;
                chip.setChipBackgroundColorResource(android.R.color.black);
                chip.setText(question);
                chip.setTextColor(context.getResources().getColor(R.color.white));

                chipGroup.addView(chip);


            }
        }


    }

}

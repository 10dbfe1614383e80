/*
 * Shows menu items as grid cards with name, note, price, image and the quantity already ordered,
 * and lets the user add a step quantity with one button. Ordered quantities come from two places:
 * rows saved in the local database for this order, fetched on each bind, and unsaved OrderDetails
 * rows held in the list given to the constructor. The add button merges into one of those rows or
 * appends a new one. Static fields of HelperQuantity carry the step quantity and an over-quantity
 * flag between the click handler, isExists and addDetails. Tapping a card passes the unsaved list
 * to SavedValues and opens AddMealActivity for that item.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lormedor.phenixsmartwaiter.AddMealActivity;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Funcs;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.SavedValues;
import com.lormedor.phenixsmartwaiter.Settings;
import com.lormedor.phenixsmartwaiter.TableActivity;

import java.util.ArrayList;
import java.util.List;

import jp.shts.android.library.TriangleLabelView;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class FoodRecycleAdapter extends RecyclerView.Adapter<FoodRecycleAdapter.ViewHolder> {
    public Context context;
    /**
     * Items to show, one card per entry; getItemCount returns its size.
     */
    List<Items> ParentItem;

    /**
     * Written by InitInfo, but the flip state each card uses is kept in its flip button's tag.
     */
    boolean isBack = true;
    LayoutInflater inflater;

    /**
     * Shared by every card and reset on each getImage call.
     */
    byte[] imageByteArray = null;

    LocalDataBaseManager localDataBaseManager;
    /**
     * Used in database lookups, stamped on new rows and passed to AddMealActivity.
     */
    int order_id=0;
    /**
     * The caller's list object itself, so rows appended or changed by isExists and addDetails are
     * visible to the caller. It is also handed to SavedValues when a card is tapped.
     */
    List<OrderDetails> orderDetailsList;

    /**
     * item_id is accepted but not stored.
     */
    public FoodRecycleAdapter(Context context, int item_id, List<Items> ParentItem, int order_id, List<OrderDetails> orderDetails) {
        this.context = context;
        this.ParentItem = ParentItem;


        localDataBaseManager=new LocalDataBaseManager(context);
        this.order_id=order_id;
        orderDetailsList=orderDetails;

        inflater = LayoutInflater.from(context);

    }


    @Override
    public FoodRecycleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the view itself.
        view = inflater.inflate(R.layout.fav_grid_single, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FoodRecycleAdapter.ViewHolder holder, final int position) {


        Typeface font1;
        // A new Typeface is loaded from assets on every bind.
        font1 = Typeface.createFromAsset(context.getAssets(), "fonts/combi.otf");
        holder.itemCount.setTypeface(font1);


        // Nothing else in this class writes details_id; it is set to "-1" again after the database
        // lookup.
        holder.details_id.setText("-1");


        holder.fav_grid_nameText.setText((ParentItem.get(position).Material_aname()));
        holder.listTitleTextView.setText((ParentItem.get(position).Material_aname()));
        holder.fav_grid_moreDetialsText.setText((ParentItem.get(position).getMaterial_note()));
        holder.fav_grid_priceText.setText(context.getString(R.string.prc) + ": " + InitPrice(ParentItem.get(position)));

        // Besides loading the picture, this installs the tap listener on the whole card.
        getImage(ParentItem.get(position), holder.fav_grid_image, holder.hview, position);

        holder.selcted_quantity_traingle.setPrimaryText(String.valueOf(0));
        // Overwrites the "0" just set with "-1" (Math.round(-1) is -1). The click handler and the
        // unsaved-row loop below read "-1" as meaning no quantity is shown yet.
        InitNumeric(-1, holder.selcted_quantity_traingle, holder.details_id, position);


        InitInfo(holder.info, holder.imgFront, holder.imgBack, false, ParentItem.get(position));


        // Saved rows for this material and order, possibly null. The click handler and
        // InitDisableImage capture them.
        final List<OrderDetails> orderDetails= localDataBaseManager.selectOrderDetailsByMatIdOrderId(ParentItem.get(position).Material_id(),
                order_id);

        holder.details_id.setText("-1");

        // Sum of the saved quantities; it stays 0 when the lookup returns null.
        Float t= (float) 0;
        if (orderDetails != null) {

            InitQuantity(holder.selcted_quantity_traingle);
            for (int j=0;j<orderDetails.size();j++){
                t=t+Float.parseFloat(orderDetails.get(j).getOrder_details_Quantity());
            }

            // Replaces the -1 marker with the formatted saved total, e.g. saved rows "1" and "2.5"
            // give t = 3.5. An empty non-null list also replaces the marker, with the formatted 0.
            holder.selcted_quantity_traingle.setPrimaryText(Funcs.getPrice(t));

        }
        //set quantity
        holder.itemCount.setText(getValue(t, ParentItem.get(position).Material_id()));

        // Unsaved rows for this material are added on top of whatever the triangle shows. Its text
        // is parsed back with Float.parseFloat, so Funcs.getPrice output must stay parseable.
        for(int i = 0; i< orderDetailsList.size() ; i++)
            if(orderDetailsList.get(i).getMaterial_id()==ParentItem.get(position).Material_id())

            {
                // With saved total 3 and one unsaved row of "2", the triangle goes from 3 to 5.
                Float currentQuantity=Float.parseFloat(holder.selcted_quantity_traingle.getPrimaryText());
                if(currentQuantity!=-1){
                    Float quantity=currentQuantity + (Float.parseFloat(orderDetailsList.get(i).getOrder_details_Quantity()));
                    holder.selcted_quantity_traingle.setVisibility(View.VISIBLE);
                    holder.selcted_quantity_traingle.setPrimaryText(Funcs.getPrice(quantity));
                    //set quantity
                    holder.itemCount.setText(getValue(quantity, orderDetailsList.get(i).getMaterial_id()));
                }
                else{
                    // The marker is still -1, so there are no saved rows and the unsaved row's
                    // quantity is shown alone.
                    Float quantity=Float.parseFloat(orderDetailsList.get(i).getOrder_details_Quantity());
                    holder.selcted_quantity_traingle.setVisibility(View.VISIBLE);
                    holder.selcted_quantity_traingle.setPrimaryText(Funcs.getPrice(quantity));
                    //set quantity
                    holder.itemCount.setText(getValue(quantity, orderDetailsList.get(i).getMaterial_id()));
                }
            }

        //------------------------------- font
        applyFontToMenuItem(holder.fav_grid_nameText);
        applyFontToMenuItem(holder.listTitleTextView);
        applyFontToMenuItem(holder.fav_grid_moreDetialsText);
        //-----------------------------------
        holder.btnMorph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Cleared first because isExists and addDetails only ever set it to true.
                HelperQuantity.IsOverQuantity=false;
                // When no existing row absorbs the step quantity, a new unsaved row is appended.
                if (!isExists(HelperQuantity.Quantity, position,orderDetails)) {
                    addNewOrderDetails(ParentItem.get(position));
                }

                if(!HelperQuantity.IsOverQuantity) {
                    // With the triangle at 3 and HelperQuantity.Quantity 1, the triangle shows 4.
                    // From the -1 marker it shows just the step quantity.
                    double currentQuantity = Double.parseDouble(holder.selcted_quantity_traingle.getPrimaryText());
                    if (currentQuantity != -1) {
                        double quantity = currentQuantity + HelperQuantity.Quantity;
                        holder.selcted_quantity_traingle.setVisibility(View.VISIBLE);
                        holder.selcted_quantity_traingle.setPrimaryText(Funcs.getPrice(quantity));
                        //set quantity

                        holder.itemCount.setText(getValue(Float.valueOf((float) quantity),ParentItem.get(position).Material_id()));

                    } else {
                        holder.selcted_quantity_traingle.setVisibility(View.VISIBLE);
                        holder.selcted_quantity_traingle.setPrimaryText(Funcs.getPrice(HelperQuantity.Quantity));
                        //set quantity

                        holder.itemCount.setText(getValue(Float.valueOf((float) HelperQuantity.Quantity),ParentItem.get(position).Material_id()));
                    }
                    // The cart receives the rounded step quantity that was just added, not the
                    // item's total.
                    UpdateCart(String.valueOf(Math.round(HelperQuantity.Quantity)));

                }
                else
                {
                    // On overflow the overlay is rechecked and a message is shown; the triangle is
                    // left as it was.
                    InitDisableImage(holder.image_view_disables,HelperQuantity.Quantity,position, orderDetails);
                    HelperQuantity.displayOverMessage(context,ParentItem.get(position));

                }
            }
        });


        // Shows the overlay when even one step quantity is unavailable with nothing yet ordered.
        InitDisableImage(holder.image_view_disables, HelperQuantity.Quantity,position, orderDetails);

    }
    /**
     * Returns the amount from HelperQuantity.MaterialAvailable as text, or "" when it returns -1.
     */
    public String getValue(Float quantity,int materialId){
        int availableQuantity =  HelperQuantity.MaterialAvailable(quantity, materialId);
        if(availableQuantity==-1)
            return "";
        else
            return String.valueOf(availableQuantity);
    }

    /**
     * Returns true when the step quantity went into an existing row rather than needing a new one.
     * Unsaved rows are tried first. A plain matching row has no details info and no saved
     * modifiers; it gets the quantity when the availability check passes. If no plain unsaved row
     * matches, saved database rows are tried next. The already-ordered amount for the availability
     * check is the unsaved total of this material.
     */
    public boolean isExists(double quantity, int position, List<OrderDetails> orderDetails) {
        //update order details, if exists before we will update it ( add additional details
        //to it ( if not exists before )
        double returnQuantity=orderedQuantity(ParentItem.get(position).Material_id());
        boolean addfound = false;
        //search on current list of orders
        for (int i = 0; i < orderDetailsList.size() ; i++)
            if(orderDetailsList.get(i).getMaterial_id()==ParentItem.get(position).Material_id())
            {

                //check if quantity entered is one quantity that mean have only detailsQuntity with default
                //therefore we will add to it quantity if exists
                if (orderDetailsList.get(i).getDetailsQuantity().getDetailsInfoList().size() == 0 && (orderDetailsList.get(i)).getDetailsQuantity().getSavedModifier().size() == 0) {
                    // Parsed from the row's string quantity, e.g. "2.0" plus 1 gives 3.0, which is
                    // stored back as text.
                    double newQuantity=Double.parseDouble(orderDetailsList.get(i).getOrder_details_Quantity())+quantity;
                    if(HelperQuantity.CheckAvailableQuantity(quantity,returnQuantity,ParentItem.get(position)))
                        orderDetailsList.get(i).setOrder_details_Quantity(String.valueOf(newQuantity));
                    else
                        HelperQuantity.IsOverQuantity=true;

                    // Set even when the availability check failed, so a failed merge still stops a
                    // new row being appended.
                    addfound=true;
                }

                // Runs for every matching unsaved row, plain or not. A non-plain match can
                // therefore raise the flag without setting addfound.
                if(!HelperQuantity.CheckAvailableQuantity(quantity,returnQuantity,ParentItem.get(position)))
                    HelperQuantity.IsOverQuantity=true;

            }
        //if not found we will check from database
        if (!addfound) {
            // The first saved row whose quantity record has no modifier or question details
            // absorbs the quantity and is written back to the database.
            if (orderDetails != null)
                for (int i = 0; i < orderDetails.size(); i++) {
                    OrderDetails order=orderDetails.get(i);
                    if (isFound(order, localDataBaseManager.selectQunantityByDetailsId(order.getOrder_details_id()))) {
                        //add order quantity to current order
                        double rquantity=Double.parseDouble(order.getOrder_details_Quantity());
                        double newQuantity=rquantity+quantity;
                        // Counts this row's saved quantity as already ordered: with 2 unsaved and
                        // a saved row of 3, a step of 1 is checked against 5.
                        if(HelperQuantity.CheckAvailableQuantity(quantity,returnQuantity+rquantity,ParentItem.get(position))){
                            order.setOrder_details_Quantity(String.valueOf(newQuantity));
                            localDataBaseManager.updateOrderDetails(order);
                        }
                        else
                            HelperQuantity.IsOverQuantity=true;


                        // Returns true even when the flag was raised, so the caller appends no row
                        // in that case.
                        return true;
                    }
                }
        }
        return addfound;
    }

    //init disable quantity
    public void InitDisableImage(ImageView disable_image, double quantity, int position, List<OrderDetails> orderDetails) {
        // Hidden when the step quantity is available with 0 already ordered. Otherwise the overlay
        // is shown with its height capped at 120 pixels. The orderDetails argument is not used.
        if(HelperQuantity.CheckAvailableQuantity(quantity,0,ParentItem.get(position))){
            disable_image.setVisibility(View.GONE);
        }
        else {
            int height = 120;
            disable_image.setVisibility(View.VISIBLE);
            disable_image.setMaxHeight(height);

            disable_image.requestLayout();

        }
    }


    /**
     * The quantity record must be non-null; each call makes two database queries by the record's
     * id.
     */
    public boolean isFound(OrderDetails orderDetails, DetailsQuantity quantity) {

        //true only when the saved quantity has neither modifier nor question details

        if (localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details,quantity.getOrder_details_quantity_id()).size() != 0)
            return false;

        return localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details,quantity.getOrder_details_quantity_id()).size() == 0;
    }

    /**
     * Returns null, not an empty list, when no unsaved row has the material.
     */
    public List<OrderDetails> selectOrderDetailsByMatIdOrderId(int item_id, int order_id) {
        List<OrderDetails> orderDetails=null;
        for(int i = 0; i< orderDetailsList.size() ; i++)
            if(orderDetailsList.get(i).getMaterial_id()==item_id)
            {
                if(orderDetails==null)
                    orderDetails=new ArrayList<>();

                orderDetails.add(orderDetailsList.get(i));
            }


        return orderDetails ;
    }

    /**
     * The quantity of the material on all unsaved rows.
     */
    double orderedQuantity(int materialId) {
        // Quantities are stored as strings and parsed on each call; a row with non-numeric text
        // throws NumberFormatException.
        double quantity=0;
        for (int i = 0; i < orderDetailsList.size() ; i++)
            if(orderDetailsList.get(i).getMaterial_id()==materialId)
                quantity+=Double.parseDouble(orderDetailsList.get(i).getOrder_details_Quantity());
        return quantity;
    }

    DetailsQuantity addNewOrderDetails(Items item) {

        // Delegates directly to addDetails.
        return addDetails(item);
    }

    DetailsQuantity addDetails(Items item) {
        // The row takes the step quantity and item.material_price, which InitPrice set while
        // binding. Id 0 marks it as not yet inserted.
        OrderDetails orderDetails = new OrderDetails(0, item.Material_id(), item.Material_aname(), item.Material_ename(), item.material_price, "", "", order_id, String.valueOf(HelperQuantity.Quantity));

        //new insert to database
        orderDetails.setOrder_details_id(0);

        DetailsQuantity detailsQuantity = new DetailsQuantity();
        detailsQuantity.setMaterial_id(orderDetails.getMaterial_id());
        detailsQuantity.setOrder_details_id(0);
        detailsQuantity.setOrder_details_quantity_id(0);
        // The returned DetailsQuantity starts with empty details and ids of 0. It is returned even
        // when the row was not appended.
        detailsQuantity.setOrder_details_quantity_id(0);

        orderDetails.setDetailsQuantity(detailsQuantity);


        // The row is appended only if its quantity is available. addedQuantity counts appended rows.
        if(HelperQuantity.CheckAvailableQuantity(HelperQuantity.Quantity,orderedQuantity(item.Material_id()),item)) {
            orderDetailsList.add(orderDetails);

            HelperQuantity.addedQuantity++;
        }
        else
            HelperQuantity.IsOverQuantity=true;
        return detailsQuantity;
    }

    /**
     * Does nothing while TableActivity.tableActivity is null.
     */
    void UpdateCart(String s) {
        if (TableActivity.tableActivity != null)
            TableActivity.tableActivity.setCount(TableActivity.tableActivity, (s));
    }

    /**
     * Builds one DetailsInfo per question of the item, using the question's first answer. Each
     * question must have at least one detail, or get(0) throws.
     */
    void addDefaultAnswers(DetailsQuantity detailsQuantity, Items item) {


        List<Question> questions = localDataBaseManager.selectQuestionByItemId(item);
        if(questions.size()!=0)
            for (int i = 0; i < questions.size(); i++) {
                    //add the first answer of each question as its default

                    DetailsInfo detailsInfo = new DetailsInfo(0, questions.get(i).getSq_Name(), detailsQuantity.getOrder_details_id(), questions.get(i).getSq_ID()
                            , ((QuestionDetails) questions.get(i).getDetails().get(0)).getQuestionDetailsId(), Settings.question_details, ((QuestionDetails) questions.get(i).getDetails().get(0)).getSqd_pricechange(), detailsQuantity.getOrder_details_quantity_id(),
                            ((QuestionDetails) questions.get(i).getDetails().get(0)).materialName);
                    detailsQuantity.getDetailsInfoList().add(detailsInfo);

            }

    }
    private void applyFontToMenuItem(TextView TextV) {

        context.getResources().getBoolean(R.bool.is_right_to_left);

        Typeface font;

        // The choice follows the static HelperQuantity.isRighttoLeft flag; a new Typeface is
        // created on each call.
        if (HelperQuantity.isRighttoLeft) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/arabic_font.ttf");

        } else {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/english.otf");
        }
        TextV.setTypeface(font);

    }
    public int getImage(String imageName) {

        // Resources.getIdentifier returns 0 when no drawable has that name.
        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

        return drawableResourceId;
    }

    void getImage(final Items item, final ImageView fav_grid_image, View fav_grid_conatiner, final int position) {

        //click item image
        fav_grid_conatiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands over the live unsaved list and sets TableActivity.isBack before
                // AddMealActivity starts.
                SavedValues.orderDetailsList=orderDetailsList;
                TableActivity.isBack=true;
                Intent intent = new Intent(context, AddMealActivity.class);
                intent.putExtra("Itemid", item.Material_id());
                intent.putExtra("orderId", order_id);
                context.startActivity(intent);
            }
        });
        imageByteArray = null;

        // A cached image on the item is used first, so the database is read only when ItemImage is
        // null.
        if (item.ItemImage != null) {
            imageByteArray = item.ItemImage;
            if (imageByteArray != null) {
                fav_grid_image.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageByteArray).into(fav_grid_image);

            }
        }
        else
        {
            imageByteArray = localDataBaseManager.selectImagebyItemId(item.Material_id());
            // Caches the result on the item. A null result is cached too, so the database is read
            // again on the next bind.
            item.ItemImage = imageByteArray;
            if (imageByteArray == null) {

                // With no image, the placeholder is loaded but the view is collapsed to height 0
                // and hidden.
                Glide.with(context).load(getImage("ic_order_small")).into(fav_grid_image);
                fav_grid_image.getLayoutParams().height = 0;
                fav_grid_image.requestLayout();
                fav_grid_image.setVisibility(View.GONE);
            } else {
                fav_grid_image.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageByteArray).into(fav_grid_image);

            }
        }


    }

    /**
     * Uses the first unit whose Ut_def is 1 or 3 and stores its sell price on the item as
     * material_price. Returns "0" when no unit matches, and material_price is then left unchanged.
     */
    String InitPrice(Items item) {

        for (int i = 0; i < item.MaterialUnits().size(); i++) {
            if (((Funits) item.MaterialUnits().get(i)).getUt_def() == 1 || ((Funits) item.MaterialUnits().get(i)).getUt_def() == 3) {
                item.material_price = String.valueOf(((Funits) item.MaterialUnits().get(i)).Ut_Sell_Price());
                return Funcs.getPrice(((Funits) item.MaterialUnits().get(i)).Ut_Sell_Price());
            }
        }
        return "0";
    }

    void InitInfo(final ImageButton fav_grid_flipButton, final LinearLayout fav_grid_single_Front, final LinearLayout fav_grid_single_Back, boolean flipgrid, Items item) {
        // The note must be non-null; an empty note hides the flip button.
        if (item.getMaterial_note().equals(""))
            fav_grid_flipButton.setVisibility(View.GONE);
        else
            fav_grid_flipButton.setVisibility(View.VISIBLE);
        isBack = flipgrid;
        // The tag holds whether the back is showing. It is set only when absent, so a recycled
        // button keeps its earlier state.
        if (fav_grid_flipButton.getTag() == null)
            fav_grid_flipButton.setTag(flipgrid);
        fav_grid_flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimatorSet set_left_out = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_right_out);
                AnimatorSet set_right_in = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flight_left_in);
                // A false tag means the front is showing, so the front flips out and the back
                // flips in.
                if (!((Boolean) fav_grid_flipButton.getTag())) {
                    set_left_out.setTarget(fav_grid_single_Front);
                    set_right_in.setTarget(fav_grid_single_Back);
                    set_left_out.start();
                    set_right_in.start();
                    fav_grid_flipButton.setTag(true);
                } else {
                    // The tag is true here, so the back flips out and the front flips in.
                    set_left_out.setTarget(fav_grid_single_Back);
                    set_right_in.setTarget(fav_grid_single_Front);
                    set_left_out.start();
                    set_right_in.start();
                    fav_grid_flipButton.setTag(false);
                }
            }
        });
    }

    void InitQuantity(TriangleLabelView triangle) {
        triangle.setVisibility(View.VISIBLE);
    }

    /**
     * Only quantity is used, rounded; the bind passes -1 to write the no-quantity marker.
     */
    void InitNumeric(int quantity, TriangleLabelView triangel, TextView details_id, int position) {

        triangel.setPrimaryText(String.valueOf(Math.round(quantity)));


    }

    @Override
    public int getItemCount() {
        return ParentItem.size();
    }

    /**
     * Every position gets its own view type. RecyclerView therefore reuses a holder only for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Caches the card's views, looked up once in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView listTitleTextView;
        final TriangleLabelView selcted_quantity_traingle;
        final TextView fav_grid_priceText;
        ImageView fav_grid_image;
        final TextView fav_grid_nameText;
        final TextView fav_grid_moreDetialsText;
        final ImageButton info;
        LinearLayout imgFront;
        LinearLayout imgBack;
        final TextView details_id;
        ImageView image_view_disables;
        final FloatingTextButton btnMorph;
        TextView itemCount;

        CardView cardView;
        /**
         * The whole card root; getImage uses it as the tap target that opens AddMealActivity.
         */
        final View hview;

        public ViewHolder(View convertView) {
            super(convertView);


            listTitleTextView = (TextView) convertView.findViewById(R.id.fav_grid_moreNameText);
            selcted_quantity_traingle = (TriangleLabelView) convertView.findViewById(R.id.selcted_quantity_traingle);
            fav_grid_priceText = (TextView) convertView.findViewById(R.id.fav_grid_priceText);
            fav_grid_image = (ImageView) convertView.findViewById(R.id.fav_grid_image);
            fav_grid_nameText = (TextView) convertView.findViewById(R.id.fav_grid_nameText);
            fav_grid_moreDetialsText = (TextView) convertView.findViewById(R.id.fav_grid_moreDetialsText);
            info = (ImageButton) convertView.findViewById(R.id.fav_grid_flipButton);


            imgFront = (LinearLayout) convertView.findViewById(R.id.fav_grid_single_Front);
            imgBack = (LinearLayout) convertView.findViewById(R.id.fav_grid_single_Back);
            details_id = (TextView) convertView.findViewById(R.id.details_id);
            image_view_disables = (ImageView) convertView.findViewById(R.id.image_view_disables);

            btnMorph = (FloatingTextButton) convertView.findViewById(R.id.btnadd);
            itemCount = (TextView) convertView.findViewById(R.id.itemCount);

            cardView = (CardView) convertView.findViewById(R.id.card_view);


            hview = convertView;

        }
    }


}

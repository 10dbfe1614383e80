/*
 * Binds each menu item into a flip card in a grid row, showing name, note, default-unit price,
 * image and the quantity already ordered. Quantities come from two places: rows stored in the
 * local database for this order, fetched per position, and the in-memory list of pending order
 * rows shared with the caller. The add button reads the static HelperQuantity.Quantity step and
 * merges it into a matching row through isExists, or appends a new row through addNewOrderDetails,
 * then refreshes the corner label, the availability text and the table screen's cart count. The
 * static HelperQuantity.IsOverQuantity flag is reset by each click and set by the merge and append
 * steps when stock runs out.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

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

public class FoodAdapter extends ArrayAdapter {


    Context mycontex;
    boolean isBack = true;
    LocalDataBaseManager localDataBaseManager;
    /**
     * Shared by every row and overwritten on each getImage call, so it holds only the bytes of the
     * last bound item.
     */
    byte[] imageByteArray = null;
    /**
     * Pending order rows, changed in place by isExists and addDetails; the same list object is put
     * in SavedValues when an image is tapped, so the caller sees these additions.
     */
    List<OrderDetails> orderDetailsList;
    /**
     * Used for the database lookup of stored rows, stamped on new rows and passed to the meal
     * screen as the "orderId" extra.
     */
    int order_id;
    public Context context;
    /**
     * The same list handed to super, so getItem and every position index into one data set.
     */
    private List<Items> ParentItem;


    /**
     * Keeps references to the given lists rather than building new ones; later edits by the
     * adapter land in the caller's orderDetailsList.
     */
    public FoodAdapter(Context context, int textViewResourceId, List<Items> objects, int order_id, List<OrderDetails> orderDetailsList) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.ParentItem = objects;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.order_id = order_id;
        this.orderDetailsList = orderDetailsList;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent means the layout root's own layout parameters are not
            // resolved against the grid.
            rowView = inflater.inflate(R.layout.fav_grid_single, null);

        }

        TextView single_moreName_txt;
        TextView single_price_txt;
        TextView single_name_txt;
        TextView txtBack;
        ImageButton btnFliper;
        LinearLayout singleFront;
        LinearLayout singleBack;
        ImageView image_view;
        ImageView image_view_disables;
        TextView details_id;
        FloatingTextButton btnadd;
        TextView itemCount;
        TriangleLabelView triangleView;
        CardView card_view;


        single_moreName_txt = (TextView) rowView.findViewById(R.id.fav_grid_moreNameText);
        triangleView = (TriangleLabelView) rowView.findViewById(R.id.selcted_quantity_traingle);
        single_price_txt = (TextView) rowView.findViewById(R.id.fav_grid_priceText);
        image_view = (ImageView) rowView.findViewById(R.id.fav_grid_image);
        single_name_txt = (TextView) rowView.findViewById(R.id.fav_grid_nameText);
        txtBack = (TextView) rowView.findViewById(R.id.fav_grid_moreDetialsText);
        btnFliper = (ImageButton) rowView.findViewById(R.id.fav_grid_flipButton);
        singleFront = (LinearLayout) rowView.findViewById(R.id.fav_grid_single_Front);
        singleBack = (LinearLayout) rowView.findViewById(R.id.fav_grid_single_Back);
        details_id = (TextView) rowView.findViewById(R.id.details_id);
        image_view_disables = (ImageView) rowView.findViewById(R.id.image_view_disables);
        itemCount = (TextView) rowView.findViewById(R.id.itemCount);
        card_view = (CardView) rowView.findViewById(R.id.card_view);

        AssetManager am = context.getAssets();
        // The typeface is created from assets again on every bind.
        final Typeface fontcombi = Typeface.createFromAsset(am, "fonts/combi.otf");
        itemCount.setTypeface(fontcombi);


        // The hidden id text starts at -1 and is set to "-1" again below; no code in this adapter
        // writes a real id into it.
        details_id.setText(String.valueOf(-1));

        single_name_txt.setText(ParentItem.get(position).Material_aname());
        single_moreName_txt.setText(ParentItem.get(position).Material_aname());
        txtBack.setText(ParentItem.get(position).getMaterial_note());
        // InitPrice also stores the chosen unit price on the item, which addDetails later copies
        // into new rows.
        single_price_txt.setText(context.getString(R.string.prc) + ": " + InitPrice(ParentItem.get(position)));


        // Besides loading the picture, this attaches the click that opens the meal screen for this
        // item.
        getImage(ParentItem.get(position), image_view, rowView, position);

        triangleView.setPrimaryText(String.valueOf(0));
        btnadd = (FloatingTextButton) rowView.findViewById(R.id.btnadd);


        // Math.round(-1) gives -1, so the label reads "-1", the marker that the add click and the
        // in-memory loop below read as "no quantity counted yet".
        InitNumeric(-1, triangleView, details_id, position);
        InitInfo(btnFliper, singleFront, singleBack, false, ParentItem.get(position));


        // A null result is treated as "no stored rows": the label keeps "-1" and Total stays 0.
        // With stored quantities 1.5 and 2, Total becomes 3.5 and the label shows
        // Funcs.getPrice(3.5).
        List<OrderDetails> orderDetails = localDataBaseManager.selectOrderDetailsByMatIdOrderId(getItem(position).Material_id(), order_id);
        details_id.setText("-1");
        Float Total = Float.valueOf("0");

        if (orderDetails != null) {

            InitQuantity(triangleView);
            for (int u = 0; u < orderDetails.size(); u++) {
                Total = Total + Float.parseFloat(orderDetails.get(u).getOrder_details_Quantity());
            }

            triangleView.setPrimaryText(Funcs.getPrice(Total));

        }
        // The availability text is blank when HelperQuantity.MaterialAvailable returns -1 for this
        // total.
        itemCount.setText(getValue(Total, ParentItem.get(position).Material_id()));

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that only the checks made during this click can flag an
                // overflow.
                HelperQuantity.IsOverQuantity = false;
                // A new row is appended only when no existing plain row took the step;
                // addNewOrderDetails can itself set the flag, which is why the flag is checked
                // again below.
                if (isExists(HelperQuantity.Quantity, position, orderDetails) == false && !HelperQuantity.IsOverQuantity) {
                    addNewOrderDetails(ParentItem.get(position));
                }
                if (!HelperQuantity.IsOverQuantity) {
                    // The label is parsed back into a number, so Funcs.getPrice must produce plain
                    // numeric text. With a label of "2" and a step of 1, the label becomes
                    // getPrice(3); with "-1" it becomes getPrice(1).
                    double quantity = Double.parseDouble(triangleView.getPrimaryText());
                    if (quantity != -1) {
                        quantity += HelperQuantity.Quantity;
                        triangleView.setVisibility(View.VISIBLE);
                        triangleView.setPrimaryText(Funcs.getPrice(quantity));

                        itemCount.setText(getValue(Float.valueOf((float) quantity), ParentItem.get(position).Material_id()));

                    } else {
                        triangleView.setVisibility(View.VISIBLE);
                        triangleView.setPrimaryText(Funcs.getPrice(HelperQuantity.Quantity));

                        itemCount.setText(getValue(Float.valueOf((float) HelperQuantity.Quantity), ParentItem.get(position).Material_id()));

                    }
                    // The cart receives the rounded step, not the new total; a step of 0.5 is sent
                    // as "1" because Math.round rounds halves up.
                    UpdateCart(String.valueOf((long) Math.round(HelperQuantity.Quantity)));

                } else {
                    // On overflow the disabled overlay is refreshed and the item's over-quantity
                    // message is shown.
                    InitDisableImage(image_view_disables, HelperQuantity.Quantity, position, orderDetails);
                    HelperQuantity.displayOverMessage(context, ParentItem.get(position));
                }

            }
        });

        // Each in-memory row for this item is added on top of the stored total. From "-1" with
        // rows of 1 and 2, the first row sets 1 and the second makes 3; from a stored 3.5, the
        // same rows give 4.5 and then 6.5.
        for (int u = 0; u < orderDetailsList.size(); u++) {
            if (orderDetailsList.get(u).getMaterial_id() == ParentItem.get(position).Material_id()) {
                Float x = Float.parseFloat(triangleView.getPrimaryText());

                if (x != -1) {
                    x += Float.parseFloat(orderDetailsList.get(u).getOrder_details_Quantity());
                    triangleView.setVisibility(View.VISIBLE);

                    triangleView.setPrimaryText(Funcs.getPrice(x));

                    itemCount.setText(getValue(x, orderDetailsList.get(u).getMaterial_id()));


                } else {
                    x = Float.parseFloat(orderDetailsList.get(u).getOrder_details_Quantity());
                    triangleView.setVisibility(View.VISIBLE);
                    triangleView.setPrimaryText(Funcs.getPrice(x));

                    itemCount.setText(getValue(x, orderDetailsList.get(u).getMaterial_id()));

                }

            }

        }


        applyFontToMenuItem(single_name_txt);
        applyFontToMenuItem(single_moreName_txt);
        applyFontToMenuItem(txtBack);


        // The overlay shows when the current step alone fails the availability check with nothing
        // already counted.
        InitDisableImage(image_view_disables, HelperQuantity.Quantity, position, orderDetails);
        return rowView;


    }


    /**
     * Turns a quantity into the availability text by way of HelperQuantity.MaterialAvailable; its
     * -1 result becomes an empty string, and any other integer is shown as is.
     */
    public String getValue(Float value, int Material_id) {

        int result = HelperQuantity.MaterialAvailable(value, Material_id);
        if (result != -1) {
            return String.valueOf(result);
        }

        return "";

    }


    /**
     * Returns true when a plain row for this item matched, meaning one with no detail info or
     * saved modifiers in memory, or a stored row with no modifier or question details. The step is
     * written into that row only if the availability check passes; otherwise IsOverQuantity is
     * set.
     */
    public boolean isExists(double newQuantity, int position, List<OrderDetails> orderDetails) {

        double itemQuantity = 0.0d;
        boolean isExists = false;

        // itemQuantity is the total of all in-memory rows for this item, so each availability
        // check sees every row for this item.
        for (int u = 0; u < orderDetailsList.size(); u++) {
            if (orderDetailsList.get(u).getMaterial_id() == ParentItem.get(position).Material_id()) {
                itemQuantity = itemQuantity + Double.parseDouble(orderDetailsList.get(u).getOrder_details_Quantity());
            }
        }

        // The isExists guard lets only the first plain in-memory row take the step; later matching
        // rows are only checked for availability.
        for (int u = 0; u < orderDetailsList.size(); u++) {

            if (orderDetailsList.get(u).getMaterial_id() == ParentItem.get(position).Material_id()) {


                //adding directly
                if (!isExists && orderDetailsList.get(u).getDetailsQuantity().getDetailsInfoList().size() == 0 &&
                        orderDetailsList.get(u).getDetailsQuantity().getSavedModifier().size() == 0
                        ) {

                    isExists = true;
                    // A row quantity of "2" plus a step of 1 is written back as "3.0", since
                    // String.valueOf(double) keeps the decimal.
                    double odq = Double.parseDouble(orderDetailsList.get(u).getOrder_details_Quantity()) + newQuantity;

                    if (HelperQuantity.CheckAvailableQuantity(newQuantity, itemQuantity, ParentItem.get(position))) {
                        orderDetailsList.get(u).setOrder_details_Quantity(String.valueOf(odq));
                    } else {

                        HelperQuantity.IsOverQuantity = true;
                    }

                }
                // This check runs for every matching row, including rows with modifiers, so a full
                // item is flagged even when no plain row took the step.
                if (!HelperQuantity.CheckAvailableQuantity(newQuantity, itemQuantity, ParentItem.get(position))) {
                    HelperQuantity.IsOverQuantity = true;
                }
            }
        }
        // Stored rows are consulted only when no in-memory plain row matched.
        if (!isExists && orderDetails != null) {

            for (int g = 0; g < orderDetails.size(); g++) {
                // Each stored row costs one quantity lookup plus the two detail queries in
                // isFound; the first plain row wins and the loop breaks.
                if (isFound(orderDetails.get(g), localDataBaseManager.selectQunantityByDetailsId(orderDetails.get(g).getOrder_details_id()))) {

                    isExists = true;
                    double od = Double.parseDouble(orderDetails.get(g).getOrder_details_Quantity());
                    double odq = od + newQuantity;

                    // The check counts the in-memory total plus this stored row's quantity, and a
                    // passing update is written back to the database at once.
                    if (HelperQuantity.CheckAvailableQuantity(newQuantity, itemQuantity + od, ParentItem.get(position))) {
                        orderDetails.get(g).setOrder_details_Quantity(String.valueOf(odq));
                        localDataBaseManager.updateOrderDetails(orderDetails.get(g));
                    } else {

                        HelperQuantity.IsOverQuantity = true;
                    }

                    break;
                }
            }


        }

        return isExists;


    }

    public void InitDisableImage(ImageView image_view_disables, double newQuantity, int position, List<OrderDetails> orderDetails) {


        // Zero is passed as the already-ordered amount, so only the step itself is checked against
        // stock.
        if (HelperQuantity.CheckAvailableQuantity(newQuantity, 0, ParentItem.get(position))) {
            image_view_disables.setVisibility(View.GONE);
        } else {

            image_view_disables.setVisibility(View.VISIBLE);
        }

    }

    /**
     * True only when both the modifier lookup and the question lookup for the quantity record's id
     * return empty lists.
     */
    public boolean isFound(OrderDetails orderDetails, DetailsQuantity detailsQuantity) {

        boolean isFound;


        if (localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, detailsQuantity.getOrder_details_quantity_id()).size() == 0
                && localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detailsQuantity.getOrder_details_quantity_id()).size() == 0
                ) {
            isFound = true;

        } else {
            isFound = false;
        }


        return isFound;

    }

    /**
     * Filters the in-memory list by material id and returns null, not an empty list, when nothing
     * matches, so callers must check for null.
     */
    public List<OrderDetails> selectOrderDetailsByMatIdOrderId(int Material_id, int order_id) {


        List<OrderDetails> orderDetails = null;
        for (int u = 0; u < orderDetailsList.size(); u++) {

            if (orderDetailsList.get(u).getMaterial_id() == Material_id) {

                if (orderDetails == null) {
                    orderDetails = new ArrayList<>();
                }
                orderDetails.add(orderDetailsList.get(u));
            }

        }

        return orderDetails;

    }

    DetailsQuantity addNewOrderDetails(Items item) {
        DetailsQuantity detailsQuantity;
        detailsQuantity = addDetails(item);
        return detailsQuantity;
    }

    DetailsQuantity addDetails(Items item) {

        // The new row has id 0 because it is not stored yet; its price is the material_price that
        // InitPrice set, and its quantity is the current step as text.
        OrderDetails orderDetails = new OrderDetails(0, item.Material_id(), item.Material_aname(), item.Material_ename(), item.material_price, "", "", order_id, String.valueOf(HelperQuantity.Quantity));
        orderDetails.setOrder_details_id(0);

        DetailsQuantity detailsQuantity = new DetailsQuantity();
        detailsQuantity.setMaterial_id(orderDetails.getMaterial_id());
        detailsQuantity.setOrder_details_id(0);
        detailsQuantity.setOrder_details_quantity_id(0);
        detailsQuantity.setOrder_details_quantity_id(0);
        orderDetails.setDetailsQuantity(detailsQuantity);

        // Availability is checked for one unit with nothing counted; only on success is the row
        // appended and addedQuantity raised by 1. On failure the row is dropped, but its quantity
        // record is still returned.
        if (HelperQuantity.CheckAvailableQuantity(1, 0, item)) {
            orderDetailsList.add(orderDetails);
            HelperQuantity.addedQuantity += 1;
        } else {
            HelperQuantity.IsOverQuantity = true;
        }

        return detailsQuantity;
    }

    void UpdateCart(String count) {
        // The table screen is reached through a static reference, so the cart count updates only
        // while that reference is set.
        if (TableActivity.tableActivity != null) {

            TableActivity.tableActivity.setCount(TableActivity.tableActivity, count);
        }
    }

    /**
     * For each question of the item, records its first answer as a question detail with its price
     * change, linked to the quantity record's ids. Each question must have at least one detail, or
     * get(0) throws.
     */
    void addDefaultAnswers(DetailsQuantity detailsQuantity, Items item) {
        List<Question> questions = localDataBaseManager.selectQuestionByItemId(item);
        if (questions.size() != 0) {

            for (int u = 0; u < questions.size(); u++) {
                DetailsInfo detailsInfo = new DetailsInfo(0, questions.get(u).getSq_Name(), detailsQuantity.getOrder_details_id(), questions.get(u).getSq_ID(), ((QuestionDetails) questions.get(u).getDetails().get(0)).getQuestionDetailsId()
                        , Settings.question_details, ((QuestionDetails) questions.get(u).getDetails().get(0)).getSqd_pricechange(), detailsQuantity.getOrder_details_quantity_id(), ((QuestionDetails) questions.get(u).getDetails().get(0)).materialName);

                detailsQuantity.getDetailsInfoList().add(detailsInfo);
            }

        }
    }

    private void applyFontToMenuItem(TextView tv) {
        context.getResources().getBoolean(R.bool.is_right_to_left);

        Typeface font;
        // The font follows the static HelperQuantity.isRighttoLeft flag, and it is created from
        // assets on every call.
        if (HelperQuantity.isRighttoLeft) {

            font = Typeface.createFromAsset(context.getAssets(), "fonts/arabic_font.ttf");
        } else {

            font = Typeface.createFromAsset(context.getAssets(), "fonts/english.otf");
        }

        tv.setTypeface(font);

    }

    void getImage(final Items item, ImageView image_view, View rowView, int position) {
        imageByteArray = null;
        // A cached ItemImage is used directly; otherwise the database is queried and its result is
        // cached on the item. A null result is cached too, so the query runs again on the next
        // bind.
        if (item.ItemImage != null) {

            imageByteArray = item.ItemImage;
            if (imageByteArray != null) {

                image_view.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageByteArray).into(image_view);
                // Layout parameter heights are in pixels, so 120 here is raw pixels, unlike the
                // 200dp minimum row height below.
                image_view.getLayoutParams().height = 120;
                image_view.requestLayout();
            }
        } else {

            imageByteArray = localDataBaseManager.selectImagebyItemId(item.Material_id());
            item.ItemImage = imageByteArray;
            if (imageByteArray == null) {
                Glide.with(context).load(getImage("ic_order_small")).into(image_view);
                image_view.getLayoutParams().height = 120;
                image_view.requestLayout();

                // The placeholder is loaded and then the view is hidden; the row keeps a minimum
                // height of 200dp, converted with the system display metrics.
                image_view.setVisibility(View.GONE);
                rowView.setMinimumHeight((int) android.util.TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, Resources.getSystem().getDisplayMetrics()));

            } else {

                image_view.setVisibility(View.VISIBLE);
                Glide.with(context).load(imageByteArray).into(image_view);
                image_view.getLayoutParams().height = 120;
                image_view.requestLayout();
            }
        }
        image_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending rows are handed over through a static holder before the meal screen
                // opens, with the item id and order id as extras.
                SavedValues.orderDetailsList = orderDetailsList;
                TableActivity.isBack = true;
                Intent i = new Intent(context, AddMealActivity.class);
                i.putExtra("Itemid", item.Material_id());
                i.putExtra("orderId", order_id);
                context.startActivity(i);
            }
        });
    }

    public int getImage(String imageName) {

        // getIdentifier returns 0 when no drawable has this name.
        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

        return drawableResourceId;
    }

    String InitPrice(Items item) {
        // The first unit whose Ut_def is 1 or 3 sets the item's price, stored as text, and is
        // returned formatted; with no such unit, "0" is returned and material_price stays as it
        // was.
        for (int u = 0; u < item.MaterialUnits().size(); u++) {

            if (((Funits) item.MaterialUnits().get(u)).getUt_def() == 1 || ((Funits) item.MaterialUnits().get(u)).getUt_def() == 3) {

                item.material_price = String.valueOf(((Funits) item.MaterialUnits().get(u)).Ut_Sell_Price());
                return Funcs.getPrice(((Funits) item.MaterialUnits().get(u)).Ut_Sell_Price());
            }
        }
        return "0";
    }

    @Override
    public int getViewTypeCount() {

        // Paired with getItemViewType, which ignores recycling, rows are never reused for another
        // item.
        return 1;
    }

    void InitInfo(ImageButton btn, LinearLayout imgfront, LinearLayout imgBack, boolean isback, Items item) {
        // The note must not be null, since equals is called on it; an empty note hides the flip
        // button.
        if (item.getMaterial_note().equals("")) {
            btn.setVisibility(View.GONE);

        } else {
            btn.setVisibility(View.VISIBLE);

        }
        // isBack is one field for the whole adapter, not one per row, and each bind resets it to
        // the given value. Each card keeps its own side, which its flip click toggles.
        this.isBack = isback;
        // A one-element array lets the click listener change the side it captured. Each click runs
        // the out animation on the visible side and the in animation on the other one.
        final boolean[] cardBack = {isback};
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(
                        context, R.animator.flip_right_out);
                AnimatorSet set2 = (AnimatorSet) AnimatorInflater.loadAnimator(
                        context, R.animator.flight_left_in);
                if (!cardBack[0]) {
                    set.setTarget(imgfront);
                    set2.setTarget(imgBack);
                    set.start();
                    set2.start();
                    cardBack[0] = true;

                } else {

                    set.setTarget(imgBack);
                    set2.setTarget(imgfront);
                    set.start();
                    set2.start();
                    cardBack[0] = false;


                }

            }
        });
    }

    void InitQuantity(TriangleLabelView triangleView) {

        triangleView.setVisibility(View.VISIBLE);

    }


    void InitNumeric(int Quantity, TriangleLabelView triangleView, TextView details_id, int position) {

        // The int is widened to float for Math.round, so -1 comes back as -1 and is shown as "-1".
        triangleView.setPrimaryText(String.valueOf(Math.round(Quantity)));
    }

    public void SetContex(Context context) {
        this.mycontex = context;
    }

    @Override
    public Items getItem(int position) {

        return ParentItem.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Views are never recycled, so a convertView never comes back for another position.
        return IGNORE_ITEM_VIEW_TYPE;
    }

}

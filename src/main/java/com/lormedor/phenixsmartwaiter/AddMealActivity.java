/*
 * Screen for choosing one menu item's quantity, unit, modifiers, answers and note, then adding it
 * as a cart line for the order given in the launching intent. onCreate loads the item and its
 * units from the local database and registers the item's modifier and note holders in the shared
 * SavedValues.keyValueList under its material id. InitFragment then wires the buttons, the
 * quantity picker, the unit chooser and the details list. Add to cart runs addToDataBase, which
 * checks stock through HelperQuantity. It then lets isExists merge the amount into a matching cart
 * line or saved database row, or else appends a new OrderDetails to SavedValues.orderDetailsList.
 * When the whole app goes to the background, onStop asks the server to unlock the table and ends
 * the process if the server confirms.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.lormedor.phenixsmartwaiter.Adapters.MealDetailsAddAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogNote;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Retrofit.CloseTablesResult;
import com.lormedor.phenixsmartwaiter.Retrofit.RequestsInterface;
import com.lormedor.phenixsmartwaiter.Retrofit.RetrofitClient;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import pl.polak.clicknumberpicker.ClickNumberPickerListener;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import pl.polak.clicknumberpicker.PickerClickType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

 public class AddMealActivity extends AppCompatActivity {
    FloatingTextButton btnCustomise,add_note_button,add_unit_button;
    /**
     * Item being configured, loaded in onCreate; its material_price and unitId fields are
     * rewritten by the price and unit logic below and read when the order line is built.
     */
    public Items localItem;
    /**
     * Only ever set to 0 in this class, so every line built here carries order detail id 0 until
     * something else assigns one.
     */
    int orderDetailId;
    int quantity_id;
    RecyclerView MyRecyclerView;
    ImageView item_image;
    TextView tv_name;
    LocalDataBaseManager localDataBaseManager;
    OrderDetails orderDetailsOrginal;

    /**
     * detailsQuantity holds the answers and note of the line being built; detailsQuantityModifier
     * holds its saved modifiers and is the same object put into SavedValues.keyValueList for this
     * item.
     */
    public DetailsQuantity detailsQuantity,detailsQuantityModifier;
    ClickNumberPickerView cart_product_quantity_in;
    public Context context;
    int order_id = 0;

    EditText editTextValue;
    int operation_id;
    /**
     * Running total of amounts already in matching cart lines or rows. addToDataBase resets it to
     * 0, and isExists adds to it before each stock check.
     */
    double quantity = 0;
    boolean isSaved = false,isDeleted = false;
    /**
     * Ut_id of the unit radio button last checked in the unit dialog; 0 means no unit was picked,
     * and addToDataBase then stores an empty unit id.
     */
    int selected = 0;
    RadioGroup rg;



    /**
     * Position of the chosen unit within getMatUnit(localItem); the dialog uses it to pre-check a
     * button and LoadUnits uses it to read the unit back.
     */
    int index=0;
    /**
     * Single note holder shared by detailsQuantity, the KeyValue entry and DialogNote; a non-empty
     * note.Note stops any merging in isExists.
     */
    DetailsQuantity note;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // Both extras fall back to 0 when absent, so a missing orderId builds lines for order 0.
        int item_id = intent.getIntExtra("Itemid", 0);
        order_id = intent.getIntExtra("orderId", 0);
        localDataBaseManager = new LocalDataBaseManager(AddMealActivity.this);
        localItem = localDataBaseManager.selectItemsById(item_id);
        // The first unit's id becomes the default unit, so the item must have at least one unit
        // row or get(0) throws.
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(item_id));
        localItem.unitId  = localItem.MaterialUnits().get(0).Ut_id();
        context = this;
        detailsQuantity = new DetailsQuantity();
        detailsQuantityModifier = new DetailsQuantity();
        note = new DetailsQuantity();
        MyRecyclerView = (RecyclerView) findViewById(R.id.cardView);
        // Registers this item's modifier and note holders under its material id. If an entry for
        // the id already exists, only its modifier holder is replaced and its earlier note holder
        // is kept.
        KeyValue keyValue = new KeyValue();
        keyValue.detailsQuantityModifier = detailsQuantityModifier;
        keyValue.key = localItem.Material_id();
        keyValue.detailsQuantityNote = note;
        boolean contains = false;
        for (int i = 0; i < SavedValues.keyValueList.size(); i++){
            if(SavedValues.keyValueList.get(i).key  == localItem.Material_id()){
                SavedValues.keyValueList.get(i).detailsQuantityModifier = detailsQuantityModifier;
                contains = true;
                break;
            }
        }
        // Attached before InitFragment so that the adapter and addToDataBase see the same note
        // object that DialogNote receives.
        detailsQuantity.note = note;
        if(!contains) {
            SavedValues.keyValueList.add(keyValue);
        }
        btnCustomise = (FloatingTextButton) findViewById(R.id.btnCustomise);
        add_note_button = findViewById(R.id.add_note_button);
        add_unit_button = findViewById(R.id.add_unit_button);
        // Must run after localItem, the holders and the views above are set, because InitFragment
        // reads all of them.
        InitFragment();
        setTitle(localItem.Material_aname());
    }


    /**
     * Returns the sell price of the first unit whose Ut_def is not 2 and also stores it in
     * products.material_price. For units priced 5.0 (def 2) and 4.5 (def 1), the result is "4.5".
     */
    String InitPrice(Items products) {
        String price = "";
        for (int i = 0; i < products.MaterialUnits().size(); i++) {
            if (products.MaterialUnits().get(i).getUt_def() != 2) {
                price = String.valueOf(products.MaterialUnits().get(i).Ut_Sell_Price());
                products.material_price = String.valueOf(products.MaterialUnits().get(i).Ut_Sell_Price());
                break;
            }
        }
        // If every unit has Ut_def 2, the first unit's price is returned, but material_price is
        // left unchanged here; InitFragment assigns it from the return value.
        if (price.equals("")) {
            price = String.valueOf(products.MaterialUnits().get(0).Ut_Sell_Price());
        }

        return price;
    }
 /**
  * Looks up the unit with the given Ut_id among the units that getMatUnit keeps, and returns its
  * price after writing it into material_price.
  */
 String changePrice(Items products, int id){
     List<Funits> units = getMatUnit(products);
     String price = "";
     for (int i = 0 ; i < units.size(); i++){
         if(units.get(i).Ut_id() == id){
             price = String.valueOf(units.get(i).Ut_Sell_Price());
             products.material_price = String.valueOf(units.get(i).Ut_Sell_Price());
             break;
         }
     }
     // No unit has that id, for example when selected is still 0: the price falls back to
     // InitPrice on localItem, whatever products was passed in.
     if(price.equals("")){
         price = InitPrice(localItem);
     }

     return price;
 }
    /**
     * Shows the item's stored image blob through Glide; with no blob the view keeps whatever image
     * the layout gives it.
     */
    void getImage(int item_id, ImageView view) {
        byte[] img = localDataBaseManager.selectImagebyItemId(item_id);
        if (img != null) {
            Glide.with(context).load(img).into(view);
        }
    }

    /**
     * Wires the whole screen. It sets the starting price, builds the line in progress, and
     * installs the click handlers on the picker, the buttons and the list.
     */
    void InitFragment() {
        localItem.material_price = InitPrice(localItem);
        // The unit chooser appears only for items with two or more units; with a single unit,
        // unitId stays as set in onCreate.
        if(localItem.MaterialUnits().size() >=2){
            add_unit_button.setVisibility(View.VISIBLE);
            // The button starts with the first unit's name from the unfiltered list, while the
            // dialog lists only the units kept by getMatUnit.
            add_unit_button.setTitle(localItem.MaterialUnits().get(0).Ut_Name());
            add_unit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadUnits();
                }
            });
        }
        localDataBaseManager = new LocalDataBaseManager(AddMealActivity.this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        if(localItem != null) {
            tv_name.setText(localItem.Material_aname());
            item_image = findViewById(R.id.item_image);
            getImage(localItem.Material_id(), item_image);
            ShimmerLayout mShimmerViewContainer = findViewById(R.id.shimmer_text);
            mShimmerViewContainer.startShimmerAnimation();

            // addNewOrderDetails must run before IncrementDecremant because it creates
            // orderDetailsOrginal, whose quantity seeds the picker.
            addDefaultAnswers(addNewOrderDetails());
            cart_product_quantity_in  = (ClickNumberPickerView) findViewById(R.id.cart_product_quantity_in);
                IncrementDecremant(orderDetailsOrginal,cart_product_quantity_in);
            // Opens the modifier screen for this material id; chosen modifiers reach this screen
            // through the detailsQuantityModifier registered in SavedValues.keyValueList.
            btnCustomise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SelectModifiersActivity.class);
                    intent.putExtra("Itemid", localItem.Material_id());
                    startActivity(intent);
                }
            });


            Button b = (Button) findViewById(R.id.add_to_cart_button);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both flags are set before saving. The screen then closes with finish when
                    // exactly one fragment is on the back stack, and through the default back
                    // handling otherwise.
                    PassingValues.isSaved = true;
                    isSaved = true;
                    addToDataBase();
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        AddMealActivity.super.onBackPressed();
                    }
                }
            });

            // Leaves without touching the cart; the line built so far is dropped.
            Button cancel_button = (Button) findViewById(R.id.cancel_button);
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isSaved = false;
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        AddMealActivity.super.onBackPressed();
                    }
                }
            });


                // The customise button is shown only when the database returns at least one
                // modifier for this item.
                int modifiers = localDataBaseManager.selectModifiersByItemId(localItem).size();
                if (modifiers == 0) {
                    btnCustomise.setVisibility(View.GONE);
                } else {
                    btnCustomise.setVisibility(View.VISIBLE);
                }



            add_note_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Constructing the dialog is enough to show it here; it receives the shared
                    // note object rather than a copy reference of its own.
                    DialogNote dialogNote = new DialogNote(context,localItem.Material_id(),note);
                }
            });

            // Binds the details list only after the default answers are in place.
            refreshListView();
        }

    }


    /**
     * Same close logic as the add and cancel buttons; the picker calls it when the quantity is
     * lowered to 0.
     */
    public void returnToHomePage(){
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            AddMealActivity.super.onBackPressed();
        }
    }
    /**
     * Pre-fills each question of the item with its first listed answer as a question-detail entry
     * tied to the line's ids. Each question must have at least one detail, or get(0) throws.
     */
    void addDefaultAnswers(DetailsQuantity detailsQuantity) {
        List<Question> questionList = localDataBaseManager.selectQuestionByItemId(localItem);
        int questionId = 0, question_of_group_detail_id = 0;
        if (questionList.size() != 0) {
            for (int i = 0; i < questionList.size(); i++) {
                questionId = questionList.get(i).getSq_ID();
                String questionName = questionList.get(i).getSq_Name();
                question_of_group_detail_id = questionList.get(i).getDetails().get(0).getQuestionDetailsId();
                String info_question_mod_name = questionList.get(i).getDetails().get(0).materialName;
                DetailsInfo detailsInfo = new DetailsInfo(0, questionName, detailsQuantity.getOrder_details_id(), questionId, question_of_group_detail_id, Settings.question_details, questionList.get(i).getDetails().get(0).getSqd_pricechange(), detailsQuantity.getOrder_details_quantity_id(), info_question_mod_name);
                updateOrderDetailsInfoQuestion(detailsInfo, Settings.question_details);
            }
        }
    }

    /**
     * Builds the in-progress line for localItem and returns the shared detailsQuantity whose ids
     * it has reset.
     */
    DetailsQuantity addNewOrderDetails() {
        return addDetails(localItem);
    }

    DetailsQuantity addDetails(Items items) {
        OrderDetails newDetails = null;
        // The starting quantity comes from HelperQuantity.Quantity and the unit from
        // localItem.unitId, both turned into strings.
        newDetails = new OrderDetails(0, items.Material_id(), items.Material_aname(), items.Material_ename(), items.material_price, String.valueOf(localItem.unitId), "", order_id, String.valueOf(HelperQuantity.Quantity));
        orderDetailId = 0;
        newDetails.setOrder_details_id(orderDetailId);
        // Kept so the picker listener can write quantity changes into this object.
        orderDetailsOrginal  = newDetails;
        detailsQuantity.setMaterial_id(newDetails.getMaterial_id());
        detailsQuantity.setOrder_details_id(orderDetailId);
        detailsQuantity.setOrder_details_quantity_id(0);
        quantity_id = 0;
        detailsQuantity.setOrder_details_quantity_id(quantity_id);
        return detailsQuantity;
    }

    /**
     * Seeds the picker from the line's quantity string, for example "1.0" becomes 1.0f, so that
     * string must parse as a float.
     */
    void IncrementDecremant(OrderDetails orderDetails, ClickNumberPickerView cart_product_quantity_in) {
        cart_product_quantity_in.setPickerValue(Float.parseFloat(orderDetails.getOrder_details_Quantity()));
        cart_product_quantity_in.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                // Raising the value writes it into the line; lowering it to exactly 0 leaves the
                // screen without saving; an unchanged value does nothing.
                if (currentValue > previousValue) {
                    UpdateOrderDetails(orderDetails, currentValue);
                } else if (currentValue < previousValue) {
                    if (currentValue == 0) {
                        returnToHomePage();
                    } else {
                        UpdateOrderDetails(orderDetails, currentValue);
                    }
                }

            }
        });
        cart_product_quantity_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the picker opens a typed-entry dialog prefilled with the current value.
                LoadQuantityDialog(cart_product_quantity_in.getValue());
            }
        });
    }

    /**
     * Typed quantity dialog; on confirm, the text parsed as a float replaces the picker value.
     */
    public void LoadQuantityDialog(Float quantity) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setTitleText(context.getResources().getString(R.string.enter_quantity))
                .setCustomView(LoadQuantityForm(pDialog, quantity))
                .setConfirmButton(context.getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Empty or non-numeric text is not a quantity: the dialog stays open.
                        try {
                            cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        sDialog.dismiss();
                    }
                }).setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();

        // Any dismissal, including the plain dismiss after a valid save, is turned into the
        // animated dismiss.
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pDialog.dismissWithAnimation();
            }
        });
    }
    /**
     * Builds the dialog body: one single-line field prefilled with the current value and the
     * cursor at its end. For 2.0f the text is "2.0" and the cursor sits at position 3.
     */
    LinearLayout LoadQuantityForm(SweetAlertDialog pDialog, Float quantity) {

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(llp);
        editTextValue = new EditText(context);

        //add placeholder
        editTextValue.setHint(context.getResources().getString(R.string.quantity));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        editTextValue.setLayoutParams(lp);
        editTextValue.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editTextValue.setLines(1);
        editTextValue.setMaxLines(1);
        editTextValue.setPadding(20, 20, 20, 20);

        //add default value
        editTextValue.setText(String.valueOf(quantity));


        //set cursor position
        final int location = editTextValue.getText().toString().length();
        editTextValue.setSelection(location);

        // This second setInputType replaces the earlier text flags, so the field takes decimal
        // numbers only.
        editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mainLayout.addView(editTextValue);

        editTextValue.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    try {
                        // Enter behaves like Save: a valid number updates the picker and closes
                        // the dialog. Unparsable text still consumes the key, so the dialog stays
                        // open.
                        cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                    } catch (NumberFormatException ex) {
                        return true;
                    }
                    pDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        return mainLayout;
    }
    /**
     * Changes only the in-memory quantity string, for example 3.0f becomes "3.0"; nothing is
     * written to the database here.
     */
    void UpdateOrderDetails(OrderDetails orderDetails, Float currentValue) {
        orderDetails.setOrder_details_Quantity(String.valueOf(currentValue));

    }

    /**
     * Updates the table screen's cart badge with the value rounded to an int, for example 2.5f
     * becomes 3. This happens only if that screen exists and the last check did not flag over
     * quantity.
     */
    void UpdateCart(Float currentValue) {

       if (TableActivity.tableActivity != null && !HelperQuantity.IsOverQuantity ) {
           int cart_quantity = Math.round((currentValue));
            TableActivity.tableActivity.setCount(TableActivity.tableActivity, String.valueOf(cart_quantity));
       }
    }




    /**
     * The details adapter is bound only for items marked "Y" for sale; otherwise the list stays
     * empty.
     */
    void refreshListView() {
        if (localItem != null && localItem.get_is_for_sale().equals("Y")) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            detailsQuantity.setMaterial_id(localItem.Material_id());
            MealDetailsAddAdapter dataSetAdapter = new MealDetailsAddAdapter(detailsQuantity, context,operation_id);
            MyRecyclerView.setAdapter(dataSetAdapter);
            MyRecyclerView.setLayoutManager(linearLayoutManager);
        }
    }



    /**
     * Saves the chosen amount. It either merges into a matching existing line or appends a new one
     * to SavedValues.orderDetailsList, then refreshes the table screen.
     */
    public void addToDataBase(){
        HelperQuantity.IsOverQuantity = false;
        quantity =0;
        // The picker value is normalised through Float, so 2 becomes "2.0"; isExists and
        // UpdateCart parse this string back.
        String currentValue =  String.valueOf(Float.valueOf(cart_product_quantity_in.getValue()));
        // First check passes 0 as the existing amount, so it tests the new amount on its own;
        // failing shows the over message and stops before any list is touched.
        if(!HelperQuantity.CheckAvailableQuantity(cart_product_quantity_in.getValue(),quantity,localItem)){
            HelperQuantity.displayOverMessage(this,localItem);
            return;
        }
        // Saved rows for the same material in this order; isExists may add the amount to one of
        // them and write it back.
        List<OrderDetails> detailsOfOrder = localDataBaseManager.selectOrderDetailsByMatIdOrderId(localItem.Material_id(), order_id);
        if (!isExists(Float.parseFloat(currentValue),detailsOfOrder,SavedValues.orderDetailsList)) {
            OrderDetails Details = null;
                // selected holds a unit id chosen in the unit dialog; with none chosen, the new
                // line gets an empty unit id.
                if(selected == 0){
                    Details = new OrderDetails(0, localItem.Material_id(), localItem.Material_aname(), localItem.Material_ename(), localItem.material_price, "", "", order_id,  currentValue);

                }else{
                    Details = new OrderDetails(0, localItem.Material_id(), localItem.Material_aname(), localItem.Material_ename(), localItem.material_price, String.valueOf(selected), "", order_id,  currentValue);
                }

            int orderDetailsId = 0;
            Details.setOrder_details_id(orderDetailsId);
            detailsQuantity.setMaterial_id(Details.getMaterial_id());
            detailsQuantity.setOrder_details_id(orderDetailId);
            detailsQuantity.setOrder_details_quantity_id(0);
            // The modifiers picked on the customise screen and the shared note are attached, so
            // later IsMatch calls compare against this line.
            detailsQuantity.setSavedModifier(detailsQuantityModifier.getSavedModifier());
            detailsQuantity.note = note;
            Details.setDetailsQuantity(detailsQuantity);
            // Rechecks stock with the amount that isExists summed from same-item, same-unit lines.
            // Example: picker 2 and a differently modified cart line of 3 means the check receives
            // 2 and 3.
            if(HelperQuantity.CheckAvailableQuantity(cart_product_quantity_in.getValue(),quantity,localItem)) {
                SavedValues.orderDetailsList.add(Details);
            }else{
                HelperQuantity.displayOverMessage(this,localItem);
            }
        }
        else {
            // isExists matched a line; it set IsOverQuantity when its own check failed, and the
            // message is shown here.
            if(HelperQuantity.IsOverQuantity){
                HelperQuantity.displayOverMessage(this,localItem);
            }
            if (!HelperQuantity.CheckAvailableQuantity(cart_product_quantity_in.getValue(), quantity, localItem)) {
                HelperQuantity.IsOverQuantity = true;
            }
        }
        // The badge is updated only when no over-quantity flag is set; the table list is refreshed
        // in every case that gets this far.
        if(!HelperQuantity.IsOverQuantity) {
            UpdateCart(Float.parseFloat(currentValue));
        }
        if(TableActivity.tableActivity != null) {
            TableActivity.tableActivity.InitListView();
        }
    }

    /**
     * The table is unlocked only when the app has left the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();


        // Clears the table screen's back flag each time this screen leaves the foreground.
        TableActivity.isBack = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlocks the table only when the whole app, not just this screen, went to the background.
        if(FlavorHelper.isApplicationSentToBackground()){
            unLockfinish(Settings.table_id);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen the same way as the back key.
        if (item.getItemId() == android.R.id.home) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                AddMealActivity.super.onBackPressed();
            }
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) { //Handle the back button pressed

            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                AddMealActivity.super.onBackPressed();
            }
            // Returns false after closing, so the key event is reported as not consumed.
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Tells whether a cart line has the same answers and modifiers as the line being built. Both
     * lists must match in size, entries with the same id must have equal values, and every
     * modifier must find a same-id, same-value partner.
     */
    public boolean IsMatch(OrderDetails Details){
        if(Details.getDetailsQuantity().getDetailsInfoList().size() != detailsQuantity.getDetailsInfoList().size()){
            return false;
        }
        if(Details.getDetailsQuantity().getSavedModifier().size() != detailsQuantityModifier.getSavedModifier().size()){
            return false;
        }
        // Answers are checked only pairwise by id; an answer id missing on one side does not by
        // itself fail the match when sizes agree.
        for(int i =0; i < Details.getDetailsQuantity().getDetailsInfoList().size();i++){
            for(int j =0; j < detailsQuantity.getDetailsInfoList().size();j++){
                if(Details.getDetailsQuantity().getDetailsInfoList().get(i).getInfo_question_mod_Id() == detailsQuantity.getDetailsInfoList().get(j).getInfo_question_mod_Id()){
                    if(Details.getDetailsQuantity().getDetailsInfoList().get(i).getInfo_question_mod_value() != detailsQuantity.getDetailsInfoList().get(j).getInfo_question_mod_value()){
                        return false;
                    }
                }
            }
        }
        // Counts modifier pairs with equal id and value. For {A:1, B:2} on both sides the count is
        // 2, which equals both sizes, so the result is true. For {A:1, C:2} against {A:1, B:2} the
        // count is 1, so the result is false.
        int count = 0;
        for(int i =0; i < Details.getDetailsQuantity().getSavedModifier().size();i++){
            for(int j =0; j < detailsQuantityModifier.getSavedModifier().size();j++){
                if(Details.getDetailsQuantity().getSavedModifier().get(i).getInfo_question_mod_Id() == detailsQuantityModifier.getSavedModifier().get(j).getInfo_question_mod_Id()){
                    if(Details.getDetailsQuantity().getSavedModifier().get(i).getInfo_question_mod_value() != detailsQuantityModifier.getSavedModifier().get(j).getInfo_question_mod_value()){
                        return false;
                    }else{
                        count++;
                    }
                }
            }
        }
        if(count == detailsQuantityModifier.getSavedModifier().size()){
            if(count == Details.getDetailsQuantity().getSavedModifier().size()) {
                return true;
            }
        }
        return false;
    }
     /**
      * Tries to add currentValue to an existing line instead of creating one, first in the
      * in-memory cart and then in the saved rows. It returns true when a line matched, even if the
      * stock check then refused the addition.
      */
     public boolean isExists(Float currentValue, List<OrderDetails> sqlList, List<OrderDetails> listList) {
         String note_new = note.Note;
         boolean added = false;

         for (int i = 0; i < listList.size(); i++) {
             // A cart line is a candidate only if it has the same material and the same unit as
             // the current choice.
             if (listList.get(i).getMaterial_id() == localItem.Material_id()&& listList.get(i).getUnit_id(listList.get(i).getMaterial_id(),this) == localItem.unitId) {
                 // Each candidate's amount is added to the quantity field before matching, so
                 // later stock checks count it whether or not it merges.
                 quantity += Double.parseDouble(listList.get(i).getOrder_details_Quantity());

                 // A line with a note is never merged: the current note must be empty and the
                 // answers and modifiers must match.
                 if (IsMatch(listList.get(i)) && note.Note.equals("")) {
                     if (added == false) {
                         // Example: a cart line at "2.0" with picker 3 becomes "5.0", provided the
                         // stock check passes; otherwise only the over flag is set.
                         Float newValue = Float.parseFloat(listList.get(i).getOrder_details_Quantity()) + currentValue;
                         if(HelperQuantity.CheckAvailableQuantity(cart_product_quantity_in.getValue(),quantity,localItem)) {
                             listList.get(i).setOrder_details_Quantity(String.valueOf(newValue));
                         }else{
                             HelperQuantity.IsOverQuantity = true;
                         }
                         added = true;
                     }

                     return true;
                 }
             }
         }

         // No cart line merged, so the saved rows are searched next.
         if(!added){
                 if (sqlList != null) {
                    for (int i = 0; i < sqlList.size(); i++) {
                         // Loads the row's quantity detail, whose id isFound uses to read the
                         // stored modifiers, answers and note.
                         DetailsQuantity details = localDataBaseManager.selectQunantityByDetailsId(sqlList.get(i).getOrder_details_id());
                         boolean correct = isFound(sqlList.get(i), details);
                         if (!correct)
                             continue;
                         if (sqlList.get(i).getUnit_id(sqlList.get(i).getMaterial_id(),this) == localItem.unitId) {
                             // Again only an empty current note allows merging into a saved row.
                             if (note.Note.equals("") || note.Note == null) {
                                 if (added == false) {
                                     Float oldValue = Float.parseFloat(sqlList.get(i).getOrder_details_Quantity());
                                     // The row's old amount joins the total before the check.
                                     // Example: old 4, new 1 gives "5.0", which is written to the
                                     // database.
                                     quantity += (double) oldValue;
                                     Float newValue = oldValue + currentValue;
                                     if(HelperQuantity.CheckAvailableQuantity(cart_product_quantity_in.getValue(),quantity,localItem)) {
                                         sqlList.get(i).setOrder_details_Quantity(String.valueOf(newValue));
                                         // Merged rows are saved at once; a row refused by the
                                         // stock check sets the flag and the search goes on to
                                         // later rows.
                                         localDataBaseManager.updateOrderDetails(sqlList.get(i));
                                         return true;
                                     }else{
                                         HelperQuantity.IsOverQuantity= true;
                                     }

                                 }
                             }
                         }
                     }
                 }
             }
             return false;
         }
    /**
     * True when the stored modifiers differ from the current ones: the sizes differ, a same-id
     * pair has different values, or not every entry found an equal partner.
     */
    public boolean IsNotMatch( List<DetailsInfo> detailsInfoQuestionsList){
        if(detailsInfoQuestionsList.size() != detailsQuantityModifier.getSavedModifier().size()){
            return true;
        }


        int count = 0;
        for(int i =0; i < detailsInfoQuestionsList.size();i++){
            for(int j =0; j < detailsQuantityModifier.getSavedModifier().size();j++){
                if(detailsInfoQuestionsList.get(i).getInfo_question_mod_Id() == detailsQuantityModifier.getSavedModifier().get(j).getInfo_question_mod_Id()){
                    if(detailsInfoQuestionsList.get(i).getInfo_question_mod_value() != detailsQuantityModifier.getSavedModifier().get(j).getInfo_question_mod_value()){
                        return true;
                    }else{
                        count++;
                    }
                }
            }
        }
        if(count != detailsQuantityModifier.getSavedModifier().size()){
            return true;
        }
        if(count != detailsInfoQuestionsList.size()) {
            return true;
        }
        return false;
    }
    /**
     * True when the stored answers differ from the current ones in count or in the value of any
     * answer with the same id.
     */
    public boolean IsNotMatchQyestions( List<DetailsInfo> detailsInfoQuestionsList){
        if(detailsInfoQuestionsList.size() != detailsQuantity.getDetailsInfoList().size()){
            return true;
        }
        for(int i =0; i < detailsInfoQuestionsList.size();i++){
            for(int j =0; j < detailsQuantity.getDetailsInfoList().size();j++){
                if(detailsInfoQuestionsList.get(i).getInfo_question_mod_Id() == detailsQuantity.getDetailsInfoList().get(j).getInfo_question_mod_Id()){
                    if(detailsInfoQuestionsList.get(i).getInfo_question_mod_value() != detailsQuantity.getDetailsInfoList().get(j).getInfo_question_mod_value()){
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * A saved row matches only if its modifiers and answers agree with the current choice and it
     * has no stored note.
     */
    public boolean isFound(OrderDetails Details, DetailsQuantity detailsQuantityTmp){
        //check Modifiers
        List<DetailsInfo> detailsInfoModifierList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details,detailsQuantityTmp.getOrder_details_quantity_id());
        if(IsNotMatch(detailsInfoModifierList)){
            return false;
        }
        //check Questions
        List<DetailsInfo> detailsInfoQuestionsList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details,detailsQuantityTmp.getOrder_details_quantity_id());
        if(IsNotMatchQyestions(detailsInfoQuestionsList)){
            return false;
        }
          List<DetailsInfo> detailsNoteList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details,detailsQuantityTmp.getOrder_details_quantity_id());
          // A null or empty note list both count as having no note.
          boolean IsEmpty = detailsNoteList == null || detailsNoteList.size() == 0;

          return IsEmpty;
    }

    public void updateOrderDetailsInfoQuestion(DetailsInfo detailsInfo, int question_details) {

    }
    /**
     * Unit picker dialog. Save applies the price for selected and the unit at index, and shows
     * that unit's name on the button.
     */
    public void LoadUnits() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.setTitleText(getResources().getString(R.string.select_unit))
                .setCustomView(LoadUnitForm(pDialog,localItem))
                .setConfirmButton(getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Price is looked up by the chosen unit id, while unitId and the button
                        // title are read by position; both refer to the same unit because the
                        // radio buttons follow getMatUnit order.
                        localItem.material_price = changePrice(localItem, selected);
                        localItem.unitId = getMatUnit(localItem).get(index).Ut_id();
                        add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
                        sDialog.dismiss();
                    }
                }).setCancelButton(getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        }).show();

        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Builds one radio button per unit kept by getMatUnit, in list order, with each button's id
     * set to its unit's Ut_id so the checked id is the unit id.
     */
    LinearLayout LoadUnitForm(SweetAlertDialog pDialog, Items product) {

        LinearLayout mainLayout = new LinearLayout(this);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mainLayout.setLayoutParams(llp);
       // The array is sized by all units, but only the first getMatUnit(product).size() slots are
       // filled.
       RadioButton []rb = new RadioButton[product.MaterialUnits().size()];
        rg = new RadioGroup(this); //create the RadioGroup
        rg.setOrientation(RadioGroup.VERTICAL);
        List<Funits> units = getMatUnit(product);
        // The first kept unit is added outside the loop, so at least one unit without Ut_def 2 is
        // required or get(0) throws.
        rb[0]  = new RadioButton(this);
        rb[0].setText(units.get(0).Ut_Name());
        rb[0].setId(units.get(0).Ut_id());
      // The previously chosen position is pre-checked; on the first open index is 0, so the first
      // unit is checked.
      if(index == 0) {
          rb[0].setChecked(true);
      }
        rg.addView(rb[0]);

        for(int i  = 1; i < units.size(); i++) {

            rb[i]  = new RadioButton(this);
            rb[i].setText(units.get(i).Ut_Name());
            rb[i].setId(units.get(i).Ut_id());

            if(index ==  i) {
                rb[i].setChecked(true);
            }
            rg.addView(rb[i]);

        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        // Gravity and layout direction follow the is_right_to_left resource, so the buttons line
        // up with the app's language.
        if(getResources().getBoolean(R.bool.is_right_to_left)){
            mainLayout.setGravity(Gravity.RIGHT);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{
            mainLayout.setGravity(Gravity.LEFT);
            mainLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        rg.setLayoutParams(lp);
        mainLayout.addView(rg);


        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonID = rg.getCheckedRadioButtonId();
                // Records both the unit id and its position; they only take effect when Save is
                // pressed in LoadUnits.
                selected = radioButtonID;
                index = indexOfChild(rg, radioButtonID);
            }
        });
        return mainLayout;
    }
    /**
     * Linear search for the child whose view id equals the given id; an id that no child has
     * yields 0, the first unit.
     */
    public int indexOfChild(RadioGroup parent, int child) {
        for(int i = 0; i < parent.getChildCount(); i++) {
            if(parent.getChildAt(i).getId() == child) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Keeps only the units whose Ut_def is not 2, in their original order; the price lookup, the
     * dialog and the index mapping all depend on this order.
     */
    List<Funits> getMatUnit(Items producte){
        List<Funits> units = new ArrayList<>();
        for(int i =0; i < producte.MaterialUnits().size(); i++){
            if(producte.MaterialUnits().get(i).getUt_def() != 2){
                units.add(producte.MaterialUnits().get(i));
            }
        }
        return  units;
    }


    /**
     * Sends the unlock request for the given table asynchronously and does nothing until the reply
     * arrives.
     */
    public void unLockfinish(int table_id) {
        Retrofit retrofit = RetrofitClient.getRetrofitInstance();
        RequestsInterface request = retrofit.create(RequestsInterface.class);
        Call<CloseTablesResult> call = request.closeTableById(Settings.unLockTable +table_id);
        call.enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {
                // Acts only on a non-null body whose result list is non-empty and whose first
                // entry is true.
                if (response.body() != null) {
                    if (response.body().getResult().size() != 0) {
                        if (response.body().getResult().get(0)) {
                            // Closes every activity of this task and then ends the process, so the
                            // app restarts from scratch next time.
                            finishAffinity();
                            System.exit(0);
                        }
                    }
                }
            }

            // Network failures are ignored: the table stays locked and the app keeps running.
            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {

            }
        });
    }

}

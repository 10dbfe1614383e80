/*
 * Edits one order line of a meal. It loads the item, its sale units and the order detail named by
 * the intent extras from the local database, and then lets the user change the quantity, sale
 * unit, note and modifiers. Lines whose isTemp is 1 are saved or deleted by posting them to the
 * saverestaurantbill endpoint through Retrofit. Other lines are changed only in the local
 * database, and each change is mirrored into the cart counter on CartActivity.OrderNav. Static
 * flags on HelperQuantity (isTemp, isEditTemp, isChangedMod, isDeleted) are reset in onCreate, set
 * by the edit actions, and read by SaveSubmitted and onDestroy to choose between delete, update or
 * a plain close. The fields selected and index carry the chosen unit from findUnitText or the unit
 * dialog to UpdateOrderDetailsUnitAndPrice, and onStop releases the table lock once the app has
 * left the foreground.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.lormedor.phenixsmartwaiter.Adapters.MealDetailsAdapter;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Dialogs.DialogUpdateNote;
import com.lormedor.phenixsmartwaiter.Fragments.BillFragment;
import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.BillBody;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Funits;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.OrderDetails;
import com.lormedor.phenixsmartwaiter.Retrofit.BillResult;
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

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SecondActivity extends AppCompatActivity {

    LocalDataBaseManager localDataBaseManager;
    Button add_to_cart_button, cancel_button;
    ImageView item_image;
    public Items localItem;
    RecyclerView MyRecyclerView;
    FloatingTextButton btnCustomise;
    FloatingTextButton add_unit_button;
    FloatingTextButton add_note_button;
    int order_id;
    int orderDetailId;
    int quantity_id;
    int operation_id;
    TextView text_explain, tv_name;
    EditText editTextValue;
    /**
     * selected holds the Ut_id of the chosen unit, and index holds its position in the getMatUnit
     * list. Both start at 0 and are set by findUnitText on open and by the radio group listener in
     * the unit dialog.
     */
    int selected = 0, index = 0;
    public Context context;
    OrderDetails orderDetailsOrginal;
    RadioGroup rg;
    /**
     * Quantity of the line when the screen opened, parsed in IncrementDecremant.
     * UpdateOrderDetailsFromServer subtracts it from the picker value to get the change being
     * sent.
     */
    Double orginalQuantity = 0.0;
    ImageView imageView_close;
    ClickNumberPickerView cart_product_quantity_in;
    /**
     * isChangeUnit is set only when the unit dialog is confirmed, and it makes SaveSubmitted
     * rewrite the line's unit and price before anything else.
     */
    boolean isSaved = false, isDeleted = false, isChangeUnit = false;
    /**
     * Table id from the intent, sent with every bill request and appended to the unlock call in
     * onStop.
     */
    int tableId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Missing extras default to 0, so an absent item or detail id makes the lookups below
        // query id 0.
        Intent intent = getIntent();
        int item_id = intent.getIntExtra("Itemid", 0);
        order_id = intent.getIntExtra("orderId", 0);
        orderDetailId = intent.getIntExtra("Detailsid", 0);
        tableId = intent.getIntExtra("table_id",0);

        localDataBaseManager = new LocalDataBaseManager(this);
        localItem = localDataBaseManager.selectItemsById(item_id);

        // The sale units are attached before InitFragment runs, because InitFragment reads them to
        // set the price and to decide whether to show the unit button.
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(item_id));
        context = this;

        // This row drives the whole screen: its isTemp value picks server or local saving, and its
        // quantity string seeds the picker.
        orderDetailsOrginal = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(orderDetailId);

        add_to_cart_button = (Button) findViewById(R.id.add_to_cart_button);
        text_explain = (TextView) findViewById(R.id.text_explain);

        // HelperQuantity flags are static and outlive this screen, so they are set on each open.
        // isDeleted is always reset.
        if (orderDetailsOrginal != null && orderDetailsOrginal.isTemp == 1) {
                HelperQuantity.isEditTemp = true;
                HelperQuantity.isTemp = true;
                add_to_cart_button.setText(getResources().getString(R.string.submit));
                text_explain.setText(getResources().getString(R.string.cart_back1));
        } else {
            HelperQuantity.isEditTemp = false;
            HelperQuantity.isTemp = false;
            text_explain.setText(getResources().getString(R.string.cart_back));
        }
        HelperQuantity.isDeleted = false;

        setTitle(localItem.Material_aname());
        MyRecyclerView = (RecyclerView) findViewById(R.id.cardView);
        btnCustomise = (FloatingTextButton) findViewById(R.id.btnCustomise);
        add_note_button = (FloatingTextButton) findViewById(R.id.add_note_button);
        add_unit_button = (FloatingTextButton) findViewById(R.id.add_unit_button);
        // InitFragment reads the HelperQuantity flags and orderDetailsOrginal, so it runs after
        // both are set.
        InitFragment();

        setTitle(localItem.Material_aname());
        // to set material unit selected by the user
        if (orderDetailsOrginal.isTemp != 1)
            loadMaterialUnit();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the sell price of the first unit whose Ut_def is not 2 and also stores that price on
     * the item, skipping the same units getMatUnit skips. If every unit has Ut_def 2, it returns
     * unit 0's price without storing it. get(0) requires the unit list to hold at least one unit.
     */
    String InitPrice(Items item) {
        for (int i = 0; i < item.MaterialUnits().size(); i++) {
            if (item.MaterialUnits().get(i).getUt_def() != 2) {
                item.material_price = String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
                return String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
            }
        }

        return String.valueOf(item.MaterialUnits().get(0).Ut_Sell_Price());
    }

    /**
     * Loads the item's stored image bytes into the view through Glide. When no image row exists,
     * the view keeps its layout default.
     */
    void getImage(int materialId, ImageView itemImage) {
        byte[] image = localDataBaseManager.selectImagebyItemId(materialId);
        if (image != null) {

            Glide.with(context)
                    .load(image)
                    .into(itemImage);
        }
    }


    /**
     * Wires the views once onCreate has loaded localItem and orderDetailsOrginal. It sets the
     * starting price, binds the quantity picker, the modifier, save, cancel and note buttons, and
     * fills the list of quantity rows.
     */
    void InitFragment() {
        localItem.material_price = InitPrice(localItem);
        // The unit button appears only for lines with isTemp other than 1 and only when the item
        // has at least two units. Its first title is unit 0 of the full list, which findUnitText
        // may later replace with the stored unit.
        if (orderDetailsOrginal != null && orderDetailsOrginal.isTemp
                != 1 && localItem.MaterialUnits().size() >= 2) {
            add_unit_button.setVisibility(View.VISIBLE);
            add_unit_button.setTitle(localItem.MaterialUnits().get(0).Ut_Name());
            add_unit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadUnits();
                }
            });
        }
        localDataBaseManager = new LocalDataBaseManager(this);

        tv_name = (TextView) findViewById(R.id.tv_name);

        if (localItem != null) {
            tv_name.setText(localItem.Material_aname());
            item_image = (ImageView) findViewById(R.id.item_image);
            getImage(localItem.Material_id(), item_image);
            ShimmerLayout shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmer_text);
            shimmerLayout.startShimmerAnimation();
            cart_product_quantity_in = (ClickNumberPickerView) findViewById(R.id.cart_product_quantity_in);
            // Binding the picker also records orginalQuantity, so it has to happen before any
            // save.
            IncrementDecremant(orderDetailsOrginal, cart_product_quantity_in);
            btnCustomise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The modifier screen receives the item id, the detail id and isTemp, so it
                    // edits the modifiers of this same line.
                    Intent customisedIntent = new Intent(context, AddModifiersActivity.class);
                    customisedIntent.putExtra("Itemid", localItem.Material_id());
                    customisedIntent.putExtra("quantity_id", quantity_id);
                    customisedIntent.putExtra("details_id", orderDetailId);
                    customisedIntent.putExtra("is_temp", orderDetailsOrginal.isTemp);
                    startActivity(customisedIntent);

                }
            });
            add_to_cart_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save button stays disabled after a tap, which blocks a double submit.
                    // The local branch of SaveSubmitted and every callback of submitOrder turn it
                    // back on.
                    isSaved = true;
                    add_to_cart_button.setEnabled(false);
                    SaveSubmitted();
                }
            });
            cancel_button = (Button) findViewById(R.id.cancel_button);
            cancel_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Cancel removes the line, either locally at once for isTemp 0 or through
                    // DeleteFromServer otherwise. The screen then closes without waiting for any
                    // server reply.
                    isSaved = false;
                    cancel_button.setEnabled(false);
                    ForcedeleteOrderDetails();
                    // With exactly one fragment back-stack entry the activity finishes. Otherwise
                    // the default back handling runs, which pops a fragment or finishes when the
                    // stack is empty.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish();
                    } else {
                        SecondActivity.super.onBackPressed();
                    }
                }
            });

            // The modifiers button is shown only when the local database holds modifier rows for
            // this item.
            if (localDataBaseManager.selectModifiersByItemId(localItem).size() == 0)
                btnCustomise.setVisibility(View.GONE);
            else
                btnCustomise.setVisibility(View.VISIBLE);

            add_note_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For server lines, opening the note dialog marks the line as changed so that
                    // the following save posts an update.
                    if (HelperQuantity.isTemp)
                        HelperQuantity.isChangedMod = true;
                    new DialogUpdateNote(context, localItem.Material_id(), orderDetailId);
                }
            });

            refreshListView();


        }
        // For lines whose isTemp is 1, the quantity picker and its hint are hidden unless the
        // pr_Edit_quan setting allows editing.
        if (orderDetailsOrginal.isTemp == 1) {
            boolean isOvrrided = Settings.pr_Edit_quan;
            if (!isOvrrided) {
                cart_product_quantity_in.setEnabled(false);
                text_explain.setVisibility(View.GONE);
                cart_product_quantity_in.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Opens a dialog of radio buttons for the sale units. On save it reprices the item for the
     * unit id in selected and retitles the unit button. The order line itself is written only
     * later, by UpdateOrderDetailsUnitAndPrice, when the user saves the screen.
     */
    public void LoadUnits() {

        SweetAlertDialog pDialog = new SweetAlertDialog(this,
                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.
                setTitleText(getResources().getString(R.string.select_unit))
                .setCustomView(LoadUnitForm(pDialog, localItem))
                .setConfirmButton(getResources().getString(R.string.save),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                isChangeUnit = true;
                                // selected and index come from the radio listener. If no button
                                // was changed, they keep the values from findUnitText, or 0.
                                localItem.material_price = changePrice(localItem, selected);
                                add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
                                sweetAlertDialog.dismiss();
                            }
                        })
                .setCancelButton(
                        getResources().getString(R.string.cancel),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismissWithAnimation();

                            }
                        }

                )
                .show();
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pDialog.dismissWithAnimation();
            }
        });

    }

    /**
     * Looks up the unit whose Ut_id equals selectedTect among the units kept by getMatUnit, stores
     * its sell price on the item and returns it. For example, with units 5 and 7 and selectedTect
     * 7, unit 7's price is returned. An id not in that list, such as a starting 0 when no unit has
     * id 0, falls back to InitPrice on localItem.
     */
    String changePrice(Items item, int selectedTect) {
        List<Funits> units = getMatUnit(item);

        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).Ut_id() == selectedTect) {
                item.material_price = String.valueOf(units.get(i).Ut_Sell_Price());
                return String.valueOf(units.get(i).Ut_Sell_Price());
            }
        }
        return InitPrice(localItem);
    }

    /**
     * Builds the radio group for the unit dialog, with one button per unit kept by getMatUnit.
     * Each button's view id is set to the unit's Ut_id, so the checked id is the unit id, and the
     * button at position index starts checked.
     */
    LinearLayout LoadUnitForm(final SweetAlertDialog sDialog, Items item) {

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The array is sized by the full unit list, which is at least as long as the filtered list
        // that fills it, so trailing slots can stay null.
        RadioButton[] rb = new RadioButton[item.MaterialUnits().size()];
        rg = new RadioGroup(this); //create the RadioGroup

        rg.setOrientation(RadioGroup.VERTICAL);
        List<Funits> units = getMatUnit(item);
        // Unit 0 of the filtered list is added outside the loop, so that list must not be empty.
        rb[0] = new RadioButton(this);
        rb[0].setText(units.get(0).Ut_Name());
        rb[0].setId(units.get(0).Ut_id());
        if (index == 0) {
            rb[0].setChecked(true);
        }
        rg.addView(rb[0]);
        for (int i = 1; i < units.size(); i++) {
            rb[i] = new RadioButton(this);
            rb[i].setText(units.get(i).Ut_Name());
            rb[i].setId(units.get(i).Ut_id());
            if (index == i) {
                rb[i].setChecked(true);
            }
            rg.addView(rb[i]);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);

        // The is_right_to_left resource sets the alignment and layout direction of the options.
        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            layout.setGravity(Gravity.RIGHT);
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            layout.setGravity(Gravity.LEFT);
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        rg.setLayoutParams(lp);
        layout.addView(rg);

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is a Ut_id. indexOfChild turns it back into a position, and that
                // position matches the getMatUnit position because the buttons were added in that
                // order.
                int rbId = rg.getCheckedRadioButtonId();

                selected = rbId;
                index = indexOfChild(rg, rbId);
            }
        });
        return layout;
    }

    /**
     * Returns the position of the child whose view id equals id, or 0 when none matches, so an
     * unknown id selects the first unit.
     */
    public int indexOfChild(RadioGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == id) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Keeps the units whose Ut_def is not 2, in their stored order. Every position held in index
     * refers to this list, not to MaterialUnits.
     */
    List<Funits> getMatUnit(Items item) {
        ArrayList<Funits> units = new ArrayList<>();
        for (int i = 0; i < item.MaterialUnits().size(); i++) {
            if (item.MaterialUnits().get(i).getUt_def() != 2)
                units.add(item.MaterialUnits().get(i));
        }
        return units;
    }


    /**
     * Runs when the picker falls to 0. deleteOrderDetails removes a local line showing 0, and then
     * the screen closes by the usual back-stack rule.
     */
    public void returnToHomePage() {
        deleteOrderDetails();
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            SecondActivity.super.onBackPressed();
        }

    }

    /**
     * Binds the picker to the order line. A rise, or a fall to a value above 0, is written by
     * UpdateOrderDetails, while a fall to exactly 0 goes to returnToHomePage. Equal values do
     * nothing.
     */
    void IncrementDecremant(final OrderDetails orderDetails, final ClickNumberPickerView cart_product_quantity_in) {
        cart_product_quantity_in.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType) {
                if (currentValue > previousValue) {
                    //increment
                    UpdateOrderDetails(orderDetails, currentValue);
                } else if (currentValue < previousValue) {
                    if (currentValue == 0)
                        returnToHomePage();
                    else {
                        //decrement
                        UpdateOrderDetails(orderDetails, currentValue);
                    }

                }
            }
        });
        // The stored quantity string must parse as a number. It seeds both orginalQuantity and the
        // picker.
        orginalQuantity = Double.parseDouble(orderDetails.getOrder_details_Quantity());
        cart_product_quantity_in.setPickerValue(Float.parseFloat(orderDetails.getOrder_details_Quantity()));
        cart_product_quantity_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the picker opens a typed-quantity dialog, and for server lines it also
                // marks the line as changed.
                LoadQuantityDialog(cart_product_quantity_in.getValue());
                if (HelperQuantity.isTemp) {
                    HelperQuantity.isChangedMod = true;
                }
            }
        });

    }


    /**
     * Shows a text field prefilled with the current value. A number that parses is pushed into the
     * picker with setPickerValue.
     */
    public void LoadQuantityDialog(Float value) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(context,
                SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        pDialog.
                setTitleText(context.getResources().getString(R.string.enter_quantity))
                .setCustomView(LoadQuantityForm(pDialog, value))
                .setConfirmButton(context.getResources().getString(R.string.save),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Empty or non-numeric text is not a quantity: the dialog stays open.
                                try {
                                    cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                                } catch (NumberFormatException ex) {
                                    return;
                                }
                                sweetAlertDialog.dismiss();
                            }
                        })
                .setCancelButton(
                        context.getResources().getString(R.string.cancel),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {

                                sDialog.dismissWithAnimation();

                            }
                        }

                )
                .show();
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                pDialog.dismissWithAnimation();
            }
        });

    }


    /**
     * Builds the single-line quantity field, kept in editTextValue so the dialog's save button can
     * read it. Its text starts as String.valueOf(value), for example 2.0 for a value of 2, with
     * the cursor placed at the end.
     */
    LinearLayout LoadQuantityForm(final SweetAlertDialog sDialog, Float value) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        editTextValue = new EditText(context);
        editTextValue.setHint(context.getResources().getString(R.string.quantity));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        editTextValue.setLayoutParams(lp);
        editTextValue.setInputType(0x00024000);
        editTextValue.setLines(1);
        editTextValue.setMaxLines(1);
        editTextValue.setPadding(20, 20, 20, 20);
        editTextValue.setText(String.valueOf(value));
        editTextValue.setSelection(editTextValue.getText().toString().length());
        // This call replaces the input type set above, so the field accepts unsigned decimal
        // numbers.
        editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(editTextValue);

        editTextValue.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key down submits like the save button. Text that does not parse still
                // consumes the key and leaves the dialog open, and other keys return false so
                // typing goes on normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    try {
                        cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                    } catch (NumberFormatException ex) {
                        return true;
                    }
                    sDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        return layout;
    }


    /**
     * Writes a new picker value into the local order line and moves the cart counter by the
     * difference. For example, a stored 2.0 and a new 3.0 give an increase of 1.0, so a local line
     * calls setCount(1).
     */
    void UpdateOrderDetails(OrderDetails orderDetails, Float currentValue) {
        HelperQuantity.isChangedMod = true;
        Float increase = (currentValue - Float.parseFloat(orderDetails.getOrder_details_Quantity()));
        // When stock is short, a line with isTemp other than 1 shows the over-quantity message and
        // keeps its old stored value. A server line is written anyway, and
        // UpdateOrderDetailsFromServer checks it again when saving.
        if (!HelperQuantity.CheckAvailableQuantity(Double.valueOf(currentValue), 0.0, localItem)) {
            if (orderDetails.isTemp != 1) {
                add_to_cart_button.setEnabled(true);
                HelperQuantity.displayOverMessage(this, localItem);
                return;
            }

        }
        // The stored quantity becomes the float's string form, for example 3.0.
        orderDetails.setOrder_details_Quantity(String.valueOf(currentValue));
        localDataBaseManager.updateOrderDetails(orderDetails);
        // The cart counter moves only when HelperQuantity.isTemp is false.
        if (!HelperQuantity.isTemp)
            UpdateCart(increase);
    }


    /**
     * Rounds the change to a whole number before passing it to setCount, so 1.5 becomes 2 and -0.5
     * becomes 0 because Math.round rounds halves up. Nothing happens when the cart navigation
     * object is not set.
     */
    void UpdateCart(Float quantity) {
        int newQuantity = Math.round(quantity);
        if (CartActivity.OrderNav != null)
            CartActivity.OrderNav.setCount(newQuantity);
    }


    /**
     * Lists the quantity rows of this detail only for items whose for-sale flag is Y. For other
     * items the list is left empty.
     */
    void refreshListView() {
        if (localItem != null) {
            if (localItem.get_is_for_sale().equals("Y")) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                List<DetailsQuantity> detailsQuntity = localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetailId);
                MealDetailsAdapter adapter = new MealDetailsAdapter(detailsQuntity, context, operation_id);
                MyRecyclerView.setAdapter(adapter);
                MyRecyclerView.setLayoutManager(layoutManager);

            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // When the app has left the foreground, the table lock is released on the server.
        if (FlavorHelper.isApplicationSentToBackground()) {
            unLockfinish(tableId);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cart list refreshes unless the screen both edited a server line and deleted it.
        // CartActivity.isBack is set on every close.
        if (!HelperQuantity.isEditTemp || !HelperQuantity.isDeleted) {

            if (CartActivity.OrderNav != null)
                CartActivity.OrderNav.refresh();
        }
        CartActivity.isBack = true;

    }


    /**
     * Posts this single line to saverestaurantbill with operation -1 and the table number. On a
     * success result, messageSuccessSubmitDeletenew removes the line locally, and the cancel
     * button is enabled again on every outcome.
     */
    void DeleteOrderbyId(final OrderDetails details, int tableNumber) {
        List<OrderDetails> details1 = new ArrayList<>();
        details1.add(details);
        RetrofitClient.changeTimeOut(false);
        final BillBody body = new BillBody(context);

        try {
            RequestsInterface RI = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<BillResult> call = RI.saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/", body.createJson(String.valueOf(tableNumber), details1, -1));
            call.enqueue(new Callback<BillResult>() {
                @Override
                public void onResponse(Call<BillResult> call, Response<BillResult> response) {


                    if (response.body() != null) {
                        cancel_button.setEnabled(true);
                        // Only the first result entry is checked. The literal success marks the
                        // delete as done, and any other value is passed on with the entry's value
                        // text.
                        if (response.body().getResult().get(0).getResult().equals("success")) {
                            messageSuccessSubmitDeletenew(details);
                        } else {
                            messageFailedSubmitnew(response.body().getResult().get(0).getValue());
                        }

                    } else {
                        cancel_button.setEnabled(true);
                        messageFailedSubmitnew("error");
                    }


                }

                @Override
                public void onFailure(Call<BillResult> call, Throwable t) {

                    Toast.makeText(context, context.getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();


                    Settings.session_id = "";

                    cancel_button.setEnabled(true);

                }
            });
        } catch (Exception e) {
            cancel_button.setEnabled(true);
        }

    }


    /**
     * Mirrors a server delete locally. It drops the last quantity row of the detail and then the
     * detail itself, asks the bill fragment, if present, to show its last details, and closes the
     * screen.
     */
    public void messageSuccessSubmitDeletenew(final OrderDetails details) {

        List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(details.getOrder_details_id());

        if (detailsQuantities != null && detailsQuantities.size() != 0) {
            // Only the last quantity row in list order is removed, not every row of the detail.
            int quantityId = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
            localDataBaseManager.DeleteLastOrderDetailsQuantity(quantityId);
        }


        localDataBaseManager.deleteDetailsbyId(details.getOrder_details_id());
        if (BillFragment.billFragment != null)
            BillFragment.billFragment.displayLastDetails();
        try {

            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                SecondActivity.super.onBackPressed();
            }

        } catch (Exception ex) {

        }

    }

    /**
     * Removes a local line only when isTemp is 0 and the picker shows 0, and then subtracts its
     * quantity from the cart. A fall to 0 skips UpdateOrderDetails, so the quantity read here is
     * the last nonzero value. For example, a stored 1.0 leads to UpdateCart(-1.0), a counter
     * change of -1.
     */
    void deleteOrderDetails() {

        if (orderDetailsOrginal.isTemp == 0 && cart_product_quantity_in.getValue() == 0) {
            int detailId = orderDetailId;

            List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(detailId);

            if (detailsQuantities != null && detailsQuantities.size() != 0) {
                int quantityId = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
                localDataBaseManager.DeleteLastOrderDetailsQuantity(quantityId);
            }

            OrderDetails details = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(detailId);

            Float quantity = Float.parseFloat(details.getOrder_details_Quantity());
            localDataBaseManager.deleteDetailsbyId(detailId);
            isDeleted = true;
            UpdateCart(-quantity);
        }

    }

    /**
     * Delete used by the cancel button. Unlike deleteOrderDetails, it ignores the picker value. A
     * line with isTemp 0 is deleted from the database and subtracted from the cart, and any other
     * isTemp value goes to DeleteFromServer.
     */
    void ForcedeleteOrderDetails() {

        // Both static flags are set first, so onDestroy and any later save treat the line as
        // deleted.
        HelperQuantity.isChangedMod = true;
        HelperQuantity.isDeleted = true;
        if (orderDetailsOrginal.isTemp == 0) {
            int detailId = orderDetailId;

            List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(detailId);

            if (detailsQuantities != null && detailsQuantities.size() != 0) {
                int quantityId = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
                localDataBaseManager.DeleteLastOrderDetailsQuantity(quantityId);
            }

            OrderDetails details = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(detailId);

            Float quantity = Float.parseFloat(details.getOrder_details_Quantity());
            localDataBaseManager.deleteDetailsbyId(detailId);
            isDeleted = true;
            UpdateCart(-quantity);
            cancel_button.setEnabled(true);
        } else
            DeleteFromServer();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation refreshes the cart and closes by the back-stack rule. No save runs here,
        // so only the changes UpdateOrderDetails already wrote remain.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (CartActivity.OrderNav != null)
                    CartActivity.OrderNav.refresh();

                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    SecondActivity.super.onBackPressed();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                // The back key behaves the same way as Up and returns false after handling it.
                if (CartActivity.OrderNav != null)
                    CartActivity.OrderNav.refresh();

                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    SecondActivity.super.onBackPressed();
                }

                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * True when selectOrderDetails returns no rows.
     */
    public Boolean isEmpty() {

        if (localDataBaseManager.selectOrderDetails().size() == 0)
            return true;
        return false;
    }



    /**
     * Save entry point. A confirmed unit change is written first. For lines whose isTemp is 1,
     * nothing is sent unless HelperQuantity.isChangedMod is set; then a deleted line goes to
     * DeleteFromServer and any other line to UpdateOrderDetailsFromServer. Other lines were
     * already stored by the picker, so the screen just closes.
     */
    public void SaveSubmitted() {
        if (isChangeUnit) {
            HelperQuantity.isChangedMod = true;
            UpdateOrderDetailsUnitAndPrice();
        }
        if (orderDetailsOrginal.isTemp == 1) {
            if (HelperQuantity.isChangedMod) {
                if (HelperQuantity.isDeleted) {
                    DeleteFromServer();
                } else if (HelperQuantity.isChangedMod) {
                    UpdateOrderDetailsFromServer();
                }
            }


        } else {
            add_to_cart_button.setEnabled(true);
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                SecondActivity.super.onBackPressed();
            }

        }

    }

    /**
     * Marks the line as deleted, then posts the delete only when the pr_Delorder setting allows
     * it. Otherwise it shows the no-privilege message and closes without touching the line.
     */
    public void DeleteFromServer() {
        HelperQuantity.isDeleted = true;
        isDeleted = true;
        boolean isOvrrided = Settings.pr_Delorder;
        if (isOvrrided)
            DeleteOrderbyId(orderDetailsOrginal, tableId);
        else {
            Toast.makeText(context, context.getResources().getString(R.string.no_privilledge), Toast.LENGTH_LONG).show();
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                SecondActivity.super.onBackPressed();
            }
        }

    }

    /**
     * Copies the picker value into the original line, checks stock, and posts the line with
     * operation 1. total is the change since the screen opened, so 5.0 now minus 3.0 at open gives
     * 2.0.
     */
    public void UpdateOrderDetailsFromServer() {

        double broductQuantityIn;
        broductQuantityIn = cart_product_quantity_in.getValue();
        double total = (broductQuantityIn - orginalQuantity);

        orderDetailsOrginal.setOrder_details_Quantity(String.valueOf(cart_product_quantity_in.getValue()));
        if (!HelperQuantity.CheckAvailableQuantity(Double.parseDouble(orderDetailsOrginal.getOrder_details_Quantity()), 0.0, localItem)) {
            // When the full new quantity fails the check, a server line is still sent if the
            // change alone passes or is zero or negative. For example, shrinking from 5 to 4 gives
            // total -1, so the line is sent. A line with isTemp other than 1 is always stopped
            // here.
            if (orderDetailsOrginal.isTemp != 1 || (!HelperQuantity.CheckAvailableQuantity(total, 0.0, localItem) && !(total <= 0))) {
                add_to_cart_button.setEnabled(true);
                HelperQuantity.displayOverMessage(this, localItem);
                return;
            }

        }
        submitOrder(String.valueOf(tableId), 1);
    }


    /**
     * Posts the original line to saverestaurantbill for the given table and operation code, and
     * the save button is enabled again on every outcome. On a success result, messageSuccessSubmit
     * cleans up the local copy and HelperQuantity.getMaterialQuantity is called. Any other result
     * value is shown as a toast.
     */
    void submitOrder(String tableId, int operation) {
        List<OrderDetails> details1 = new ArrayList<>();
        details1.add(orderDetailsOrginal);
        RetrofitClient.changeTimeOut(false);
        final BillBody body = new BillBody(this);

        try {
            RequestsInterface RI = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
            Call<BillResult> call = RI.saverestaurantbill("api/rest/TLormedorApi/\"saverestaurantbill\"/", body.createJson(tableId, details1, operation));
            call.enqueue(new Callback<BillResult>() {
                @Override
                public void onResponse(Call<BillResult> call, Response<BillResult> response) {

                    add_to_cart_button.setEnabled(true);

                    if (response.body() != null) {
                        if (response.body().getResult().get(0).getResult().equals("success")) {
                            messageSuccessSubmit();
                            HelperQuantity.getMaterialQuantity();
                        } else {
                            messageFailedSubmit(response.body().getResult().get(0).getValue());
                        }

                    } else {
                        messageFailedSubmit("error");
                    }


                }

                @Override
                public void onFailure(Call<BillResult> call, Throwable t) {
                    Toast.makeText(SecondActivity.this, getResources().getString(R.string.server_not_found), Toast.LENGTH_LONG).show();


                    Settings.session_id = "";

                    add_to_cart_button.setEnabled(true);

                }
            });
        } catch (Exception e) {
            add_to_cart_button.setEnabled(true);
        }

    }

    /**
     * After a successful post, a line flagged as deleted is removed locally together with its last
     * quantity row. isEditTemp is set on every success, so onDestroy skips the cart refresh only
     * when isDeleted is set as well.
     */
    public void messageSuccessSubmit() {

        if (HelperQuantity.isDeleted) {
            HelperQuantity.isEditTemp = true;
            int detailId = orderDetailId;
            List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(detailId);
            if (detailsQuantities != null && detailsQuantities.size() != 0) {
                int quantityId = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
                localDataBaseManager.DeleteLastOrderDetailsQuantity(quantityId);
            }
            localDataBaseManager.deleteDetailsbyId(detailId);
            isDeleted = true;

        }
        HelperQuantity.isEditTemp = true;
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                SecondActivity.super.onBackPressed();
            }

        } catch (Exception ex) {

        }

    }

    public void messageFailedSubmit(final String msg) {

        // The toast is posted to the main looper, so this method can be called from any thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void messageFailedSubmitnew(final String msg) {
    }

    /**
     * Stores the chosen unit on the line. The price comes from changePrice for selected, and the
     * unit's Ut_id is saved as text in the material notes field, which loadMaterialUnit reads back
     * on the next open. For example, index 1 over units 5 and 7 stores the text 7.
     */
    public void UpdateOrderDetailsUnitAndPrice() {
        localItem.material_price = changePrice(localItem, selected);
        orderDetailsOrginal.setMaterial_price(String.valueOf(localItem.material_price));
        orderDetailsOrginal.setMaterial_notes(String.valueOf(getMatUnit(localItem).get(index).Ut_id()));
        localDataBaseManager.updateOrderDetails(orderDetailsOrginal);

    }


    public void loadMaterialUnit() {
        // An empty notes field means no unit was stored, so the default unit title stays.
        if (!orderDetailsOrginal.getMaterial_notes().equals("")) {
            String materialUnit = orderDetailsOrginal.getMaterial_notes();
            findUnitText(materialUnit);
        }
    }

    /**
     * A note that does not parse as an integer is ignored, and index keeps its previous value.
     * selected follows index, so the unit dialog confirmed as shown keeps the stored unit's price.
     */
    public void findUnitText(String notes) {

        try {
            index = findunitIndex(Integer.parseInt(notes));
            selected = getMatUnit(localItem).get(index).Ut_id();
            add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the position of untId in the getMatUnit list, or 0 when it is absent, so an unknown
     * id selects the first unit.
     */
    public int findunitIndex(int untId) {
        int index = 0;
        List<Funits> units = getMatUnit(localItem);
        for (int i = 0; i < units.size(); i++) {
            if (units.get(i).Ut_id() == untId) {
                index = i;
                break;
            }

        }
        return index;
    }



    /**
     * Asks the server to release the table by appending the table id to the unLockTable path. When
     * the first result value is true, every activity of the task is finished and the process exits
     * through System.exit(0). Any other reply, or a failure, leaves the app running.
     */
    public void unLockfinish(int tableId) {

        RequestsInterface HomePageRetrofitInterface = RetrofitClient.getRetrofitInstance().create(RequestsInterface.class);
        Call<CloseTablesResult> call = HomePageRetrofitInterface.closeTableById(Settings.unLockTable + tableId);
        call.enqueue(new Callback<CloseTablesResult>() {
            @Override
            public void onResponse(Call<CloseTablesResult> call, Response<CloseTablesResult> response) {

                if (response.body() != null) {
                    if (response.body().getResult().size() != 0) {
                        if ((Boolean) response.body().getResult().get(0)) {
                            finishAffinity();
                            System.exit(0);
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<CloseTablesResult> call, Throwable t) {

            }
        });

    }
}

/*
 * Shows the same row list and choice dialog as ModifierAddAdapter, but reads and writes every
 * saved modifier choice through LocalDataBaseManager, keyed by Settings.modifiers_details and the
 * quantity line id of detaileds. getView queries the saved entries, then ticks the box and sets
 * the title through InitCheck and InitDefaults. The check box and the dialog from
 * openDialogChoices save through savedModifier or ask the manager to delete. InitDefaults queries
 * again on every call, so the row shown after a pick reflects what was just written. When
 * HelperQuantity.isTemp is set, edits from the check box listener set in InitDefaults and from the
 * dialog also set HelperQuantity.isChangedMod.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Model.ModifierQuestionPrice;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

public class ModifierDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<Modifier> DetailsList;
    LocalDataBaseManager localDataBaseManager;
    ModifierDetailsAdapter detailsAdapter;
    /**
     * Supplies the order detail id and quantity line id used as keys for every database read and
     * write here.
     */
    DetailsQuantity detaileds;
    boolean[] checkBoxState;
    /**
     * Dialog labels for the modifier last passed to InitDefaults: slot 0 is the plain name, slot
     * i+1 is question price i, and a hidden price stays null.
     */
    String[] modifiers = new String[0];
    /**
     * Uses the same slots as modifiers, true where a saved entry matches; rebuilt on each
     * InitDefaults call.
     */
    boolean[] checked = new boolean[0];


    public ModifierDetailsAdapter(Context context, List<Modifier> DetailsList, DetailsQuantity detaileds) {
        this.context = context;
        this.DetailsList = DetailsList;
        localDataBaseManager = new LocalDataBaseManager(context);
        detailsAdapter = this;
        this.detaileds = detaileds;
        checkBoxState = new boolean[DetailsList.size()];

    }

    @Override
    public int getCount() {
        return DetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return DetailsList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (row == null) {
            row = inflater.inflate(R.layout.modifier_list_item, null);
        }
        final TextView txtTitle = (TextView) row.findViewById(R.id.txtTitle);
        RelativeLayout relativer = (RelativeLayout) row.findViewById(R.id.txtTitleRelative);
        txtTitle.setText(DetailsList.get(position).getModifier_name());

        final CheckBox check_modifier = (CheckBox) row.findViewById(R.id.checkbox);
        // Cleared here because this InitCheck never unchecks, and a recycled row could keep an old
        // tick.
        check_modifier.setChecked(false);
        // Fetches only entries of type modifiers_details for this quantity line.
        List<DetailsInfo> infos = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, detaileds.getOrder_details_quantity_id());

        InitCheck(DetailsList.get(position), check_modifier, infos);
        InitDefaults(DetailsList.get(position), txtTitle, check_modifier);
        relativer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogChoices(DetailsList.get(position), txtTitle, check_modifier);
            }
        });

        return row;
    }


    public void InitDefaults(Modifier modifier, TextView txtTitle, CheckBox check_modifier) {
        modifiers = new String[modifier.getModifier_questions_prices().size() + 1];
        modifiers[0] = modifier.getModifier_name();
        for (int i = 0; i < modifier.getModifier_questions_prices().size(); i++) {
            if (modifier.getModifier_questions_prices().get(i).getMod_question_visible() == 1) {
                int index = getShownIndex(modifier.getModifier_questions_prices().get(i), modifier);
                modifiers[i + 1] = modifier.modifiersQuestionsList.get(index).getModifiertemplatequestion_name() + " " + modifier.getModifier_name();
            }
        }
        checked = new boolean[modifier.getModifier_questions_prices().size() + 1];

        // Queries fresh on each call, so a call that follows savedModifier sees the new entry.
        List<DetailsInfo> infos = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, detaileds.getOrder_details_quantity_id());

        for (int i = 0; i < infos.size(); i++) {
            if (modifier.getModifier_id() == (infos.get(i).getInfo_question_mod_Id()) && infos.get(i).getInfo_question_mod_value() == -1) {
               checked[0] = true;
                check_modifier.setChecked(true);
                txtTitle.setText(modifier.getModifier_name());
                break;

            }
        }
        // A question slot matches on modifier id, quantity line id and the price's question id;
        // the title ends on the last matching slot.
        for (int i = 0; i < modifier.getModifier_questions_prices().size(); i++) {
            for (int j = 0; j < infos.size(); j++) {
                if ((modifier.getModifier_id() == (infos.get(j).getInfo_question_mod_Id()) && infos.get(j).getQuantity_detail_id() == detaileds.getOrder_details_quantity_id())
                        && modifier.getModifier_questions_prices().get(i).getModifier_question_id() == infos.get(j).getInfo_question_mod_value() && infos.get(j).getInfo_question_mod_value() != -1) {
                    checked[i + 1] = true;
                    check_modifier.setChecked(true);
                    txtTitle.setText(modifiers[i + 1]);
                    break;
                }
            }
        }


        check_modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the temporary quantity as changed before the database edit below.
                if (HelperQuantity.isTemp)
                {
                    HelperQuantity.isChangedMod=true;
                }
                if (check_modifier.isChecked()) {
                    // The plain entry is saved first, so it remains if the dialog closes without a
                    // pick.
                    savedModifier(0,modifier);
                    openDialogChoices(modifier, txtTitle, check_modifier);
                } else {
                    // Hands removal to the manager, keyed by modifier id, type and quantity line
                    // id.
                    localDataBaseManager.deleteOrderDetailsInfoModifier(modifier.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());

                }
            }
        });

    }

    public void openDialogChoices(final Modifier modifier, final TextView textT, final CheckBox check_modifier) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Prepare the dialog by setting up a Builder.
        int checkedItem = -1;
        // Refreshes the shared arrays from the database for this modifier before they are read.
        InitDefaults(modifier, textT, check_modifier);
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                checkedItem = i;
                break;
            }
        }
        // Hidden questions have no label and are left out of the dialog; shown maps a dialog
        // position back to its slot.
        final List<Integer> shown = new ArrayList<>();
        // Reuses ModifierAddAdapter.shownLabels, so hidden questions are dropped the same way and
        // shown maps dialog positions back to slots.
        builder.setSingleChoiceItems(ModifierAddAdapter.shownLabels(modifiers, shown), shown.indexOf(checkedItem), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // For example, position 1 with shown [0, 2] becomes slot 2, which is question
                // price 1.
                which = shown.get(which);

                if (isBetween(which, 0, checked.length - 1)) {
                    if (HelperQuantity.isTemp)
                    {
                        HelperQuantity.isChangedMod=true;
                    }
                    // Written before InitDefaults queries again, so the row title shows the new
                    // pick.
                    savedModifier(which, modifier);
                    InitDefaults(modifier, textT, check_modifier);
                    dialog.dismiss();
                }
                else
                {
                    if (HelperQuantity.isTemp)
                    {
                        HelperQuantity.isChangedMod=true;
                    }
                    localDataBaseManager.deleteOrderDetailsInfoModifier(modifier.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());
                }
            }
        });
        // The dialog can't be closed by back or an outside tap; a pick or either button closes it.
        builder.setCancelable(false);
        builder.setTitle(context.getResources().getString(R.string.choice) + " " + "");
        builder.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }


    /**
     * Only ticks, never unticks; getView has already unchecked the box.
     */
    public void InitCheck(Modifier Details, final CheckBox check_modifier, List<DetailsInfo> infos) {
        for (int i = 0; i < infos.size(); i++) {

            if (Details.getModifier_id() == (infos.get(i).getInfo_question_mod_Id())
                    && infos.get(i).getInfo_question_mod_value() == -1) {

                check_modifier.setChecked(true);
                break;
            }
        }
        check_modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_modifier.isChecked()) {

                    DetailsInfo orderDetailsInfo =
                            new DetailsInfo(0
                                    , Details.getModifier_name()
                                    , detaileds.getOrder_details_id()
                                    , Details.getModifier_id()
                                    , -1
                                    , Settings.modifiers_details
                                    , Details.getModifier_price()
                                    , detaileds.getOrder_details_quantity_id()
                                    , "");
                    // Stores a plain entry, with value -1 and the base price, through the manager.
                    localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
                } else {
                    // Calls the manager's only-modifier delete for this modifier and quantity
                    // line.
                    localDataBaseManager.deleteOrderDetailsInfoonlyModifier(Details.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());
                }
            }
        });
    }

    /**
     * Returns the position of the question whose template id equals the price's question id, or 0
     * when none matches.
     */
    public int getShownIndex(ModifierQuestionPrice price, Modifier modifier) {
        for (int j = 0; j < modifier.modifiersQuestionsList.size(); j++) {
            if (price.getModifier_question_id() == modifier.modifiersQuestionsList.get(j).getModifiertemplatequestion_id()) {
                return j;
            }
        }
        return 0;
    }

    /**
     * which 0 saves the plain modifier with value -1 and its base price. which n saves question
     * price n-1 with the id and name of its matching question.
     */
    public void savedModifier(int which, Modifier modifier) {
        if (which == 0) {
            DetailsInfo orderDetailsInfo =
                    new DetailsInfo(0
                            , modifier.getModifier_name()
                            , detaileds.getOrder_details_id()
                            , modifier.getModifier_id()
                            , -1
                            , Settings.modifiers_details
                            , modifier.getModifier_price()
                            , detaileds.getOrder_details_quantity_id()
                            , "");
            localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
        } else {
            // which counts from 1 for questions, so which 1 reads price 0; its question id and
            // name come from getShownIndex, which falls back to question 0.
            int index = getShownIndex(modifier.getModifier_questions_prices().get(which - 1), modifier);
            DetailsInfo orderDetailsInfo =
                    new DetailsInfo(0
                            , modifier.getModifier_name()
                            , detaileds.getOrder_details_id()
                            , modifier.getModifier_id()
                            , modifier.modifiersQuestionsList.get(index).getModifiertemplatequestion_id()
                            , Settings.modifiers_details
                            , modifier.getModifier_questions_prices().get(which - 1).getModifier_question_price()
                            , detaileds.getOrder_details_quantity_id()
                            , modifier.modifiersQuestionsList.get(index).getModifiertemplatequestion_name());
            localDataBaseManager.updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
        }
    }



    /**
     * Inclusive at both ends, so isBetween(0, 0, 2) is true.
     */
    public static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }

}

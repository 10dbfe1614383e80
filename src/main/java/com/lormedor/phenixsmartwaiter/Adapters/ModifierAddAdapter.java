/*
 * Lists the modifiers that can be added to one order quantity line, one row each with a check box
 * and a title, and keeps the choices in memory in the saved modifier list of the DetailsQuantity
 * it was given. getView builds each row and reads that list through InitCheck and InitDefaults to
 * tick the box and show the chosen label. Tapping the title or ticking the box opens a
 * single-choice dialog from openDialogChoices, and savedModifier turns a pick into a DetailsInfo
 * that updateOrderDetailsInfoQuestion stores. The modifiers and checked arrays are shared by all
 * rows and rebuilt by every InitDefaults call, so each read of them must follow an InitDefaults
 * for the same modifier.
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
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Modifier;
import com.lormedor.phenixsmartwaiter.Model.ModifierQuestionPrice;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.ArrayList;
import java.util.List;

public class ModifierAddAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows in display order; getView's position indexes this list, and getItemId returns that same
     * position.
     */
    private List<Modifier> DetailsList;
    LocalDataBaseManager localDataBaseManager;
    ModifierAddAdapter detailsAdapter;
    /**
     * Owns the saved modifier list that every read and edit here works on; entries are matched by
     * modifier id, with value -1 for the plain modifier and a question id otherwise.
     */
    DetailsQuantity detaileds;
    boolean[] checkBoxState;
    /**
     * Dialog labels for the modifier last passed to InitDefaults: slot 0 is the plain modifier
     * name, and slot i+1 belongs to question price i, left null when that price is hidden.
     */
    String[] modifiers = new String[0];
    /**
     * Uses the same slots as modifiers and is true where a saved entry matches; only InitDefaults
     * sizes and fills it.
     */
    boolean[] checked = new boolean[0];


    public ModifierAddAdapter(Context context, List<Modifier> DetailsList, DetailsQuantity detaileds) {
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
        // A recycled row keeps its old views, so the title, tick and click listeners are all set
        // again below for this position.
        View row = convertView;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (row == null) {
            row = inflater.inflate(R.layout.modifier_list_item, null);
        }
        final TextView txtTitle = (TextView) row.findViewById(R.id.txtTitle);
        RelativeLayout relativer = (RelativeLayout) row.findViewById(R.id.txtTitleRelative);
        // Default title; InitDefaults replaces it with the label of a saved choice if there is
        // one.
        txtTitle.setText(DetailsList.get(position).getModifier_name());

        final CheckBox check_modifier = (CheckBox) row.findViewById(R.id.checkbox);

        List<DetailsInfo> infos = detaileds.getSavedModifier();
        InitCheck(DetailsList.get(position), check_modifier, infos);
        InitDefaults(DetailsList.get(position), txtTitle, check_modifier);
        relativer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this row's own title and check box, so the dialog's pick updates the row
                // in place.
                openDialogChoices(DetailsList.get(position), txtTitle, check_modifier);
            }
        });

        return row;
    }


    /**
     * Rebuilds modifiers and checked for this modifier and sets the row to the saved choice. For
     * example, with two question prices where only the first is visible, modifiers becomes [name,
     * question name + " " + name, null].
     */
    public void InitDefaults(Modifier modifier, TextView txtTitle, CheckBox check_modifier) {
        modifiers = new String[modifier.getModifier_questions_prices().size() + 1];
        modifiers[0] = modifier.getModifier_name();
        for (int i = 0; i < modifier.getModifier_questions_prices().size(); i++) {
            // Only visible prices get a label; a hidden one keeps null, and shownLabels later
            // drops it from the dialog.
            if (modifier.getModifier_questions_prices().get(i).getMod_question_visible() == 1) {
                // getShownIndex matches the price to its question by id, falling back to question
                // 0 when none matches.
                int index = getShownIndex(modifier.getModifier_questions_prices().get(i), modifier);
                modifiers[i + 1] = modifier.modifiersQuestionsList.get(index).getModifiertemplatequestion_name() + " " + modifier.getModifier_name();
            }
        }
        checked = new boolean[modifier.getModifier_questions_prices().size() + 1];
        List<DetailsInfo> infos = detaileds.getSavedModifier();

        // Slot 0 is set from the first saved entry for this modifier whose value is -1, meaning
        // the plain modifier with no question.
        for (int i = 0; i < infos.size(); i++) {
            if (modifier.getModifier_id() == (infos.get(i).getInfo_question_mod_Id()) && infos.get(i).getInfo_question_mod_value() == -1) {
                checked[0] = true;
                check_modifier.setChecked(true);
                txtTitle.setText(modifier.getModifier_name());
                break;
            }
        }
        // A question slot needs a saved entry with the same modifier id, the same quantity line id
        // and a value equal to that price's question id; when several slots match, the title ends
        // on the last one.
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


        // Ticking saves the plain modifier first and then offers the questions, so the plain entry
        // stays if the dialog closes without a pick; unticking removes the first saved entry for
        // this modifier, plain or question.
        check_modifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_modifier.isChecked()) {
                    savedModifier(0,modifier);
                    openDialogChoices(modifier, txtTitle, check_modifier);
                } else {
                    deleteOrderDetailsInfoModifier(modifier.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());
                }
            }
        });

    }


    /**
     * Removes only the first saved entry whose modifier id matches, whatever its value; nothing
     * happens when none matches.
     */
    public void deleteOrderDetailsInfoModifier(int id, int type_id, int order_detailds_quantitiy_id) {
        int location = -1;
        for (int i = 0; i < detaileds.getSavedModifier().size(); i++) {
            if (detaileds.getSavedModifier().get(i).getInfo_question_mod_Id() == id) {
                location = i;
                break;
            }
        }
        if (location != -1) {
            detaileds.getSavedModifier().remove(location);
        }
    }

    /**
     * Keeps one entry per modifier id on this path: the first entry with the same modifier id is
     * overwritten, so a question pick replaces the plain entry saved when the box was ticked; with
     * no match the entry is appended.
     */
    public void updateOrderDetailsInfoQuestion(DetailsInfo ordDetailsInfo, int type_id) {

        int location = -1;

        for (int i = 0; i < detaileds.getSavedModifier().size(); i++) {
            if (detaileds.getSavedModifier().get(i).getInfo_question_mod_Id() == ordDetailsInfo.getInfo_question_mod_Id()) {
                location = i;
                break;
            }
        }

        if (location != -1) {
            updateOrderDetailsInfo(ordDetailsInfo, location);
        } else {
            detaileds.getSavedModifier().add(ordDetailsInfo);
        }


    }

    public void updateOrderDetailsInfo(DetailsInfo ordDetailsInfo, int location) {
        detaileds.getSavedModifier().set(location, ordDetailsInfo);
    }

    public void openDialogChoices(final Modifier modifier, final TextView textT, final CheckBox check_modifier) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Prepare the dialog by setting up a Builder.
        int checkedItem = -1;
        // Must run first: modifiers and checked are shared by all rows and may still hold another
        // row's modifier from the last getView.
        InitDefaults(modifier, textT, check_modifier);
        // checkedItem stays -1 when nothing is saved; otherwise the first true slot wins.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                checkedItem = i;
                break;
            }
        }
        // Hidden questions have no label and are left out of the dialog; shown maps a dialog
        // position back to its slot.
        final List<Integer> shown = new ArrayList<>();
        // shownLabels fills shown before shown.indexOf is evaluated, because Java evaluates
        // arguments left to right. Example: labels [name, Q1, null] give shown [0, 1]; if the
        // saved slot is 2, it is hidden, indexOf returns -1 and no item is preselected.
        builder.setSingleChoiceItems(shownLabels(modifiers, shown), shown.indexOf(checkedItem), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Maps the dialog position back to its slot. For example, position 1 with shown
                // [0, 2] becomes slot 2, which savedModifier turns into question price 1.
                which = shown.get(which);

                if (isBetween(which, 0, checked.length - 1)) {
                    savedModifier(which, modifier);
                    // Refreshes the shared arrays and the row title from the list that
                    // savedModifier just changed.
                    InitDefaults(modifier, textT, check_modifier);
                    dialog.dismiss();
                }
                else
                {
                    deleteOrderDetailsInfoModifier(modifier.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());
                }


            }
        });
        // The dialog can't be closed by back or an outside tap; a pick or either button closes it,
        // and the buttons' listeners do nothing beyond that.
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


    public void InitCheck(Modifier Details, final CheckBox check_modifier, List<DetailsInfo> infos) {
        // Cleared first so a recycled row does not keep the previous position's tick; it is set
        // again only when a plain entry (value -1) for this modifier is saved.
        check_modifier.setChecked(false);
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

                    // A tick stores a plain entry with value -1, the modifier's base price and an
                    // empty question name.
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
                    updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
                } else {
                    // Removes only the plain entry, so a saved question choice for the same
                    // modifier remains.
                    deleteOrderDetailsInfoonlyModifier(Details.getModifier_id(), Settings.modifiers_details, detaileds.getOrder_details_quantity_id());
                }
            }
        });
    }

    /**
     * The labels that are set, in slot order; shown receives the slot of each one.
     */
    static String[] shownLabels(String[] labels, List<Integer> shown) {
        // Works in two passes: the first records the slot of each non-null label, and the second
        // copies those labels in order. For example, [A, null, C] gives shown [0, 2] and set [A,
        // C]; shown is appended to and not cleared, so a fresh list is needed each time.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                shown.add(i);
            }
        }
        String[] set = new String[shown.size()];
        for (int k = 0; k < set.length; k++) {
            set[k] = labels[shown.get(k)];
        }
        return set;
    }

    /**
     * Returns the position in modifiersQuestionsList of the question whose template id equals the
     * price's question id; with no match it returns 0, so the first question's id and name are
     * used.
     */
    public int getShownIndex(ModifierQuestionPrice price, Modifier modifier) {
        for (int j = 0; j < modifier.modifiersQuestionsList.size(); j++) {
            if (price.getModifier_question_id() == modifier.modifiersQuestionsList.get(j).getModifiertemplatequestion_id()) {
                return j;

            }

        }
        return 0;
    }

    public void savedModifier(int which, Modifier modifier) {
        // Slot 0 stores value -1 with the base modifier price and an empty question name.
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
            updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
        } else {
            // The price is taken from index n-1; the id and name come from the question that
            // getShownIndex matches to that price.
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
            // Both branches store under the same modifier id, so updateOrderDetailsInfoQuestion
            // replaces whichever entry was saved before for this modifier.
            updateOrderDetailsInfoQuestion(orderDetailsInfo, Settings.modifiers_details);
        }
    }


    /**
     * Works like deleteOrderDetailsInfoModifier, but only an entry with value -1 qualifies, so a
     * saved question choice survives.
     */
    public void deleteOrderDetailsInfoonlyModifier(int id, int type_id, int order_detailds_quantitiy_id) {
        int location = -1;
        for (int i = 0; i < detaileds.getSavedModifier().size(); i++) {
            if (detaileds.getSavedModifier().get(i).getInfo_question_mod_Id() == id && detaileds.getSavedModifier().get(i).getInfo_question_mod_value() == -1) {
                location = i;
                break;
            }
        }
        if (location != -1) {
            detaileds.getSavedModifier().remove(location);
        }
    }

    /**
     * Inclusive at both ends, so isBetween(3, 0, 3) is true.
     */
    public static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }

}

/*
 * Shows one row per Payment, each with a checkbox, an edit panel (amount and number fields) and a
 * read-only summary panel, and keeps the shared amounts in Settings in step with what is typed.
 * Binding attaches the checkbox, amount, number and edit-button listeners, then sets which panel
 * shows. Every change of row state goes through initEdit, whose two flags choose editing, summary
 * or cleared. Each amount change is written to the Payment, then calculateRemain rewrites
 * Settings.remaining from Settings.OrginalList, and the over-total checks and CheckError read that
 * result, so this order matters.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Retrofit.Payment;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

public class ListBaseAdapter extends RecyclerView.Adapter<ListBaseAdapter.ViewHolder> {
    private static int lastCheckedPos = 0;
    private static CheckBox lastChecked = null;
    ImageView btn_edit_details;
    String color = "";
    /**
     * Rows are bound by position from this list and edited in place on these Payment objects; the
     * sums in this class read Settings.OrginalList, not this field.
     */
    private List<Payment> List_items;
    Context context;
    boolean[] mChecked;




    public ListBaseAdapter(List<Payment> List_items, Context c) {
        this.List_items = List_items;
        this.context = c;
        mChecked = new boolean[List_items.size()];
    }

    @Override
    public ListBaseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_multi_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Payment item = List_items.get(position);
        holder.txt_name.setText(List_items.get(position).getPtName());
        // Keeps this holder from being handed to another position, so the listeners attached
        // below, which capture this item, stay with its row.
        holder.setIsRecyclable(false);

        // The checkbox state is restored before its listener is attached, so restoring it does not
        // run this item's listener.
        initCheckBoxe(holder, item);
        initValueEdit(holder, item);
        initNumberData(holder, item);
        initEditBtn(holder, item);
        // Runs after the watchers are attached, so its setText calls pass through the amount
        // watcher and recompute Settings.remaining.
        initData(holder, item);
    }

    /**
     * Checked and editing shows the edit panel filled from the item; checked and not editing shows
     * the summary only when the amount is above zero, so an amount of 0 hides it; unchecked rows
     * keep their panels as they are. Rows of type Settings.typeCash then have both number views
     * hidden.
     */
    void initData(final ListBaseAdapter.ViewHolder holder, final Payment item) {
        if (item.isEditMode() && item.isChecked()) {
            holder.linearPayment.setVisibility(View.VISIBLE);
            holder.etvalue.setText(String.valueOf(item.getPaymentval()));
            holder.etnumber.setText(item.getCreditNum());
        } else if (!item.isEditMode() && item.isChecked()) {
            if (item.getPaymentval() > 0) {
                holder.linearPaymentValues.setVisibility(View.VISIBLE);
                holder.tvnumber.setText(item.getCreditNum());
                holder.tvvalue.setText(String.valueOf(item.getPaymentval()));
            } else {
                holder.linearPaymentValues.setVisibility(View.GONE);
            }
        }


        if (item.getPtType() == Settings.typeCash) {
            holder.etnumber.setVisibility(View.GONE);
            holder.tvnumber.setVisibility(View.GONE);
        } else {
            holder.etnumber.setVisibility(View.VISIBLE);
            holder.tvnumber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles between edit and summary mode; both calls pass modeChecked true, so this button
     * never clears the stored amount or number.
     */
    void initEditBtn(final ListBaseAdapter.ViewHolder holder, final Payment item) {
        holder.btn_edit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (item.isEditMode()) {
                    initEdit(false, true, holder, item);
                } else {
                    initEdit(true, true, holder, item);
                }
            }
        });
    }


    void initValueEdit(final ListBaseAdapter.ViewHolder holder, final Payment item) {


        holder.etvalue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Empty text is skipped, so clearing the field leaves the last stored amount in
                // place.
                if (s.length() != 0) {
                    // The value is stored before the sums run, so calculateRemain and IsOver see
                    // the new amount. Text that is not yet a number, such as a lone ".", is
                    // skipped until it parses.
                    try {
                        item.setPaymentval(Double.parseDouble(holder.etvalue.getText().toString()));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    calculateRemain(Settings.OrginalList);
                    // non-cash payments may not exceed the total
                    if (item.getPtType() != Settings.typeCash && holder.etvalue.getText() != null && holder.etvalue.getText().length() != 0 &&
                            (Double.parseDouble(holder.etvalue.getText().toString()) > Settings.total || IsOver(Settings.OrginalList))) {
                        // Clearing re-enters this watcher with empty text, which the length check
                        // skips; the amount is then zeroed by hand. Example: total 50 on a row not
                        // of type Settings.typeCash, typing 60 clears the field and stores 0.
                        holder.etvalue.setText("");
                        item.setPaymentval(0);
                    }
                    CheckError(item, holder);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Only Settings.typeCash rows close editing from the amount field; other rows do it from
        // the number field's Done action.
        if (item.getPtType() == Settings.typeCash) {
            holder.etvalue.setImeOptions(EditorInfo.IME_ACTION_DONE);

            holder.etvalue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        initEdit(false, true, holder, item);
                        return true;
                    }
                    return false;
                }
            });
        }


    }


    /**
     * Asks the system input method service to show the soft keyboard with the forced flag;
     * initEdit calls it when a row enters edit mode.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Asks the input method to hide a keyboard shown implicitly; initEdit calls it when a row
     * leaves edit mode.
     */
    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

    }

    /**
     * A row not of type Settings.typeCash gets the total-based message only when its amount
     * exceeds the total or the remaining amount and the checked amounts of all such rows together
     * exceed the total. A row of type 0 gets getRemain's message. An empty message leaves any
     * earlier error on the field as it was.
     */
    void CheckError(final Payment item, final ViewHolder holder) {

        String error = "";

        if ((item.getPtType() != Settings.typeCash) &&
                (holder.etvalue.getText().length() != 0) &&
                (Double.parseDouble(holder.etvalue.getText().toString()) > Settings.total ||
                        Double.parseDouble(holder.etvalue.getText().toString()) > Settings.remaining)
                && IsOverOthers(Settings.OrginalList)) {

            error = context.getResources().getString(R.string.sum_vals) + " " + String.valueOf(Settings.total);
        } else if(item.getPtType()==0) {
            error = getRemain(item);
        }

        if (!error.equals("") || error.length() != 0) {
            holder.etvalue.setError(error);
        }
    }

    void initNumberData(final ListBaseAdapter.ViewHolder holder, final Payment item) {

        // Done on the number field ends editing for this row through initEdit.
        holder.etnumber.setImeOptions(EditorInfo.IME_ACTION_DONE);

        holder.etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // The number is stored on each non-empty change; clearing the field keeps the last
                // stored number.
                if (s.length() != 0) {
                    item.setCreditNum(holder.etnumber.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        holder.etnumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    initEdit(false, true, holder, item);
                    return true;
                }
                return false;
            }
        });


    }




    /**
     * Checking marks the item, pre-fills its amount and opens edit mode; unchecking goes through
     * initEdit's cleared branch, which zeroes the amount and number.
     */
    void initCheckBoxe(final ListBaseAdapter.ViewHolder holder, final Payment item) {
        holder.chck_mat.setChecked(item.isChecked());

        holder.chck_mat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    item.setChecked(isChecked);
                    fillData(holder, item);
                    initEdit(true,true, holder, item);
                } else {

                    item.setChecked(false);
                    initEdit(false, false, holder, item);



                }

            }


        });

    }


    // pre-fills an empty payment with the amount still remaining
    void fillData(ViewHolder holder, Payment item) {
        // Only an empty amount is filled; unchecking zeroes it, so checking again always refills.
        // Example: total 100 and other checked rows summing 30 give remaining 70, so the amount
        // becomes 70. This item is already checked here, but its 0 adds nothing to the sum.
        if (item.getPaymentval() == 0) {
            calculateRemain(Settings.OrginalList);
            item.setPaymentval(Double.parseDouble(getremainig()));
        }
    }


    /**
     * show and modeChecked both true opens edit mode, show false with modeChecked true shows the
     * summary, and modeChecked false clears the row and its stored values.
     */
    void initEdit(boolean show, boolean modeChecked, final ListBaseAdapter.ViewHolder holder, final Payment item) {
        if (show && modeChecked) {

            holder.etvalue.requestFocus();

            showKeyboard();
            holder.linearPayment.setVisibility(View.VISIBLE);
            holder.linearPaymentValues.setVisibility(View.GONE);
            // On an unchecked row opened from the edit button this fires the checkbox listener,
            // which pre-fills the amount and re-enters this branch once; the box is checked by
            // then, so the inner call fires nothing.
            holder.chck_mat.setChecked(true);
            item.setChecked(true);
            item.setEditMode(true);

            if(item.getPaymentval()>0)
            {

                holder.linearPayment.setVisibility(View.VISIBLE);
                // This setText passes through the amount watcher, so the sums are recomputed from
                // the stored amount.
                holder.etvalue.setText(String.valueOf(item.getPaymentval()));
                holder.etnumber.setText(item.getCreditNum());
            }

            changeButtonEdit(true, holder);
        } else if (!show && modeChecked) {
            closeKeyboard();
            holder.linearPayment.setVisibility(View.GONE);
            item.setEditMode(false);
            // The summary shows only for a positive amount, matching initData.
            if (item.getPaymentval() > 0) {
                holder.linearPaymentValues.setVisibility(View.VISIBLE);
                holder.tvnumber.setText(item.getCreditNum());
                holder.tvvalue.setText(String.valueOf(item.getPaymentval()));
            } else {
                holder.linearPaymentValues.setVisibility(View.GONE);
            }


            changeButtonEdit(false, holder);
        } else {

            // The stored values are reset before the fields, and the watchers skip the empty text
            // they then receive.
            item.setPaymentval(0);
            item.setCreditNum("");
            item.setEditMode(false);
            holder.etnumber.setText("");
            holder.etvalue.setText("");
            holder.tvnumber.setText("");
            holder.tvvalue.setText("");
            changeButtonEdit(false, holder);
            holder.linearPayment.setVisibility(View.GONE);
            holder.linearPaymentValues.setVisibility(View.GONE);
        }
    }

    /**
     * Shows card_value_icon while the row is being edited and ic_edit otherwise.
     */
    void changeButtonEdit(boolean isEdit, ViewHolder holder) {
        if (isEdit) {
            holder.btn_edit_details.setImageResource(R.drawable.card_value_icon);
        } else {
            holder.btn_edit_details.setImageResource(R.drawable.ic_edit);
        }
    }


    /**
     * Returns Settings.remaining as text, or "0" when it is not positive; fillData parses it back
     * into a double.
     */
    String getremainig() {
        if (Settings.remaining > 0) {
            return String.valueOf(Settings.remaining);
        } else {
            return "0";
        }
    }


    // updates Settings.remaining with the unpaid part of the total, never below zero
    static void calculateRemain(List<Payment> List) {
        double paymentval = 0;
        for (int pos = 0; pos < List.size(); pos++) {
            if (List.get(pos).isChecked()) {
                if (List.get(pos).getPaymentval() != 0) {
                    paymentval = paymentval + List.get(pos).getPaymentval();
                }
            }
        }

        // Only checked rows add to the paid sum. Example: total 100 with checked 30 and 50 leaves
        // 20; checked 30 and 90 gives -20, stored as 0.
        double sum = Settings.total - paymentval;

        Settings.remaining = sum >= 0 ? sum : 0;
    }

    /**
     * True only when the positive amounts of checked rows add up to more than the total; with
     * total 100, 60 plus 40 is not over.
     */
    boolean IsOver(List<Payment> List) {
        double over = 0;
        for (int pos = 0; pos < List.size(); pos++) {
            if (List.get(pos).isChecked()) {
                if (List.get(pos).getPaymentval() > 0) {
                    over = over + List.get(pos).getPaymentval();
                }
            }
        }
        return over > Settings.total;
    }

    /**
     * Returns how far the checked positive amounts exceed the total, or 0 when they don't.
     * Example: 70 and 50 against 100 gives 20.
     */
    double getOver(List<Payment> List) {
        double over = 0;
        double paymentval = 0;
        for (int pos = 0; pos < List.size(); pos++) {
            if (List.get(pos).isChecked()) {
                if (List.get(pos).getPaymentval() > 0) {
                    paymentval =paymentval+ List.get(pos).getPaymentval();

                }
            }
        }
        if(paymentval> Settings.total)
        {
            over= paymentval- Settings.total;
        }
        return over;
    }


    /**
     * Same test as IsOver but leaves out rows of type Settings.typeCash.
     */
    boolean IsOverOthers(List<Payment> List) {
        double over = 0;
        for (int pos = 0; pos < List.size(); pos++) {
            if (List.get(pos).isChecked()) {
                if (List.get(pos).getPaymentval() > 0 &&
                        List.get(pos).getPtType() != Settings.typeCash) {
                    over = over + List.get(pos).getPaymentval();
                }
            }
        }
        return over > Settings.total;
    }


    String getRemain(Payment item) {
        // No message when anything remains, the item alone equals the total, or the checked sum is
        // not over. Otherwise, with total 100 and checked 70 and 50, the excess 20.0 is stored in
        // valueBigger and shown after the remaining string.
        if ((Settings.remaining > 0) || (item.getPaymentval() == Settings.total) || !IsOver(Settings.OrginalList))
        {
            item.valueBigger = 0;
            return "";
        } else {
            item.valueBigger = getOver(Settings.OrginalList);
            return context.getResources().getString(R.string.remaining) + " " + String.valueOf(item.valueBigger);

        }
    }

    @Override
    public int getItemCount() {
        return List_items.size();
    }

    /**
     * Looks up the card_multi_choice views by id once per inflated row, so binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_name;
        public ImageView imageView;

        RatingBar rating;
        ProgressBar progress;
        View mView;
        CheckBox chck_mat;
        LinearLayout linearPayment;
        LinearLayout linearPaymentValues;
        EditText etvalue;
        EditText etnumber;

        TextView tvvalue;
        TextView tvnumber;
        ImageView btn_edit_details;

        public ViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
            chck_mat = (CheckBox) mView.findViewById(R.id.chck_mat);

            txt_name = (TextView) mView.findViewById(R.id.txt_name);
            linearPayment = (LinearLayout) mView.findViewById(R.id.linearPayment);
            linearPaymentValues = (LinearLayout) mView.findViewById(R.id.linearPaymentValues);
            etvalue = (EditText) mView.findViewById(R.id.etvalue);
            etnumber = (EditText) mView.findViewById(R.id.etnumber);

            tvvalue = (TextView) mView.findViewById(R.id.tvvalue);
            tvnumber = (TextView) mView.findViewById(R.id.tvnumber);

            btn_edit_details = (ImageView) mView.findViewById(R.id.btn_edit_details);
        }

    }


}

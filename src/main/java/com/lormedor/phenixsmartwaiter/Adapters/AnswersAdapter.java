/*
 * Lists the answer options of one question, each with its material name and an image read from the
 * local database. Rows whose answer is already saved in the database for the order-details
 * quantity id are highlighted. Tapping a row clears the highlight from every visible row,
 * highlights the tapped one and saves that answer through
 * LocalDataBaseManager.updateOrderDetailsInfoQuestion. While HelperQuantity.isTemp is set, every
 * row is disabled.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

public class AnswersAdapter extends ArrayAdapter<QuestionDetails> {
    public Context context;
    private List<QuestionDetails> ParentItem;
    Context mycontex;
    /**
     * Question whose getDetails() list supplies the id, price change and material name saved for
     * the answer at a tapped position.
     */
    Question Details;
    LocalDataBaseManager localDataBaseManager;
    /**
     * Key used by initAnswers to read saved answers, and stored in each new DetailsInfo on tap.
     */
    int getOrder_details_quantity_id;
    int getOrder_details_id;
    public AnswersAdapter(Context context, int resource, List<QuestionDetails> List, int getOrder_details_quantity_id, Question Details, int getOrder_details_id) {
        super(context, resource, List);
        this.context = context;
        ParentItem = List;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.getOrder_details_quantity_id = getOrder_details_quantity_id;
        this.getOrder_details_id = getOrder_details_id;
        this.Details = Details;
    }

    // One view type per position, so a row view is never reused for another answer
    @Override
    public int getViewTypeCount() {
        // A ListView needs at least one view type, so an empty list still reports 1; with 5
        // answers there are 5 types.
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void SetContex(Context context1) {
        mycontex = context1;
    }

    @Override
    public QuestionDetails getItem(int position) {
        return ParentItem.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.question_list_item, null);
        }
        TextView label = convertView.findViewById(R.id.tv_answer);
        ImageView img = convertView.findViewById(R.id.img_answer);
        InitItems(label, img, ParentItem.get(position));
        View mView = convertView;
        initAnswers(mView, ParentItem.get(position));

        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every row attached to the list first leaves the tapped row as the
                // single highlighted answer.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View childView = parent.getChildAt(i);
                    childView.setBackgroundColor(Color.TRANSPARENT);

                }
                mView.setBackgroundResource(R.drawable.back_answer);
                // The record holds the question name and id, the chosen answer's id, its price
                // change and material name, and both order-details ids.
                DetailsInfo info = new DetailsInfo(0, Details.getSq_Name(), getOrder_details_id, Details.getSq_ID(), Details.getDetails().get(position).getQuestionDetailsId(), Settings.question_details, Details.getDetails().get(position).getSqd_pricechange(), getOrder_details_quantity_id,Details.getDetails().get(position).materialName);
                localDataBaseManager.updateOrderDetailsInfoQuestion(info, Settings.question_details);
            }

        });
        initAnswers(mView, ParentItem.get(position));
        if(HelperQuantity.isTemp)
        {
            // A disabled row does not run its click listener, so the saved answer cannot be
            // changed from this list.
            mView.setEnabled(false);
        }
        return convertView;
    }

    /**
     * Highlights the row when any saved DetailsInfo of type Settings.question_details for this
     * quantity id has Detail's id as its value; for example, answer id 12 against saved values 7
     * and 12 matches on the second one and stops.
     */
    public void initAnswers(View mView, QuestionDetails Detail) {

        List<DetailsInfo> infoList = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, getOrder_details_quantity_id);
        for (int i = 0; i < infoList.size(); i++) {

            if (Detail.getQuestionDetailsId() == infoList.get(i).getInfo_question_mod_value()) {
                mView.setBackgroundResource(R.drawable.back_answer);
                break;
            }
        }
    }

    public void InitItems(TextView label, ImageView img, QuestionDetails Item) {

        label.setText(Item.materialName);
        InitImage(localDataBaseManager, Item.getSqd_mat_ID(), img);
    }

    /**
     * Returns true when image bytes exist for Mat_ID and Glide is asked to load them; with no
     * bytes the ImageView keeps what it shows and false is returned.
     */
    public Boolean InitImage(LocalDataBaseManager localDataBaseManager,int Mat_ID, ImageView Img) {
        byte[] byteOfImage = localDataBaseManager.selectImagebyItemId(Mat_ID);
        if (byteOfImage != null) {
             Glide.with(context).load(byteOfImage).into(Img);
            return true;
        }
        return false;
    }



}

/*
 * Shows a question's answer options with their material name and a database image, but keeps the
 * chosen answers in memory in a DetailsQuantity rather than in the database. Highlighting reads
 * that object's DetailsInfo list, and a tap clears all visible rows, highlights the tapped one and
 * records the answer through updateOrderDetailsInfoQuestion. Both order-details ids are written as
 * 0 in these records.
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
import com.lormedor.phenixsmartwaiter.Model.DetailsInfo;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

public class AnswersAddAdapter extends ArrayAdapter<QuestionDetails> {
    public Context context;
    private List<QuestionDetails> ParentItem;
    Context mycontex;
    Question Details;
    LocalDataBaseManager localDataBaseManager;

    /**
     * Holds the answers picked so far; read by initAnswers and changed by
     * updateOrderDetailsInfoQuestion.
     */
    DetailsQuantity detailsQuantity;

    public AnswersAddAdapter(Context context, int resource, List<QuestionDetails> List, Question Details, DetailsQuantity detailsQuantity) {
        super(context, resource, List);
       this.detailsQuantity=detailsQuantity;
        this.context = context;
        ParentItem = List;
        localDataBaseManager = new LocalDataBaseManager(context);
        this.Details = Details;
    }

    // One view type per position, so a row view is never reused for another answer
    @Override
    public int getViewTypeCount() {
        // An empty list still reports 1, the least a ListView accepts.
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
                // Clearing every attached row first leaves the tapped row as the only highlighted
                // answer.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View childView = parent.getChildAt(i);
                    childView.setBackgroundColor(Color.TRANSPARENT);

                }
                mView.setBackgroundResource(R.drawable.back_answer);
                // Both order-details ids are 0; the question and answer data come from Details at
                // this position.
                DetailsInfo info = new DetailsInfo(0, Details.getSq_Name(), 0, Details.getSq_ID(), Details.getDetails().get(position).getQuestionDetailsId(), Settings.question_details, Details.getDetails().get(position).getSqd_pricechange(), 0,Details.getDetails().get(position).materialName);
                updateOrderDetailsInfoQuestion(info, Settings.question_details);
            }

        });
        initAnswers(mView, ParentItem.get(position));

        return convertView;
    }
    // Replaces the answer already chosen for the same question, or adds it
    public void updateOrderDetailsInfoQuestion(DetailsInfo info, int Order_details_type) {

        boolean infoFounde=false;
        // Linear search by info_question_mod_Id: if the list holds an entry with mod id 3 and info
        // also has 3, that slot is overwritten; with 4 instead, info is appended at the end. Only
        // the first match is replaced.
        for(int i = 0; i< detailsQuantity.getDetailsInfoList().size(); i++)
        {
            if(detailsQuantity.getDetailsInfoList().get(i).getInfo_question_mod_Id() == info.getInfo_question_mod_Id() ) {
                detailsQuantity.getDetailsInfoList().set(i,info);
                infoFounde = true;
                break;
            }
        }

        if(!infoFounde) {
            detailsQuantity.getDetailsInfoList().add(info);
        }
    }


    public void initAnswers(View mView, QuestionDetails Detail) {

        // Reads the same list that updateOrderDetailsInfoQuestion edits, so a row is highlighted
        // when any picked DetailsInfo has this answer's id as its value; the first match ends the
        // loop.
        List<DetailsInfo> infoList = detailsQuantity.getDetailsInfoList();
        for (int i = 0; i < infoList.size(); i++) {

            if (Detail.getQuestionDetailsId() == infoList.get(i).getInfo_question_mod_value()) {
                mView.setBackgroundResource(R.drawable.back_answer);
                break;
            }
        }
    }

    /**
     * The image still comes from the local database, even though the selections live in memory.
     */
    public void InitItems(TextView label, ImageView img, QuestionDetails Item) {

        label.setText(Item.materialName);
        InitImage(localDataBaseManager, Item.getSqd_mat_ID(), img);
    }

    /**
     * True when image bytes exist for Mat_ID and Glide is asked to load them; otherwise the
     * ImageView keeps what it shows and false is returned.
     */
    public Boolean InitImage(LocalDataBaseManager localDataBaseManager, int Mat_ID, ImageView Img) {
        byte[] byteOfImage = localDataBaseManager.selectImagebyItemId(Mat_ID);
        if (byteOfImage != null) {
             Glide.with(context).load(byteOfImage).into(Img);
            return true;
        }
        return false;
    }



}

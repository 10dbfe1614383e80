/*
 * Shows each question of an option list as a row holding its name and a one-row grid of answer
 * choices. A row whose question has details gets an AnswersAdapter built from those details plus
 * the quantity and detail ids of the single DetailsQuantity record given to the constructor, so
 * all rows refer to the same order line. The grid is widened in proportion to the number of
 * choices.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.Model.QuestionDetails;
import com.lormedor.phenixsmartwaiter.R;
import com.lormedor.phenixsmartwaiter.Settings;

import java.util.List;

public class QuestionAdapter extends BaseAdapter  {
    private Context context;
    private List<Question> DetailsList;
    LocalDataBaseManager localDataBaseManager;
    QuestionAdapter detailsAdapter;
    /**
     * Must be non-null, since every InitRelative call reads its ids.
     */
    DetailsQuantity detaileds;

    public QuestionAdapter(Context context, List<Question> detailsList, DetailsQuantity user_details) {
        this.context = context;
        this.DetailsList = detailsList;
        localDataBaseManager = new LocalDataBaseManager(context);
        detailsAdapter = this;
        this.detaileds = user_details;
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
        View row;
        row = convertView;
        // Rows are recycled, so every bind below resets the grid rather than assuming a fresh
        // view.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.question_row, null);
        }

        final TextView question = (TextView) row.findViewById(R.id.tv_question);
        RelativeLayout relativeLayout = (RelativeLayout) row.findViewById(R.id.relativeLayout);
        GridView list_items = (GridView) row.findViewById(R.id.ListViewItems);

        question.setText(DetailsList.get(position).getSq_Name());
        InitRelative(relativeLayout, DetailsList.get(position), list_items);


        return row;
    }


    /**
     * The grid arrives as the radioGroup parameter; its width is 300 per answer and its column
     * count equals the answer count, so all answers sit in one row. Example: four details give a
     * width of 3 * 400 = 1200 and four columns.
     */
    public void InitAnswers(GridView radioGroup, List<QuestionDetails> questionDetails, int user_details_id, Question question, int details_id) {
        int size = question.getDetails().size() * 100;

        int widthDimensionInDp = 3 * size;
        radioGroup.setLayoutParams(
                new LinearLayout.LayoutParams(
                        widthDimensionInDp,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        radioGroup.setNumColumns(question.getDetails().size());
        AnswersAdapter detailsAddAdapter;
        detailsAddAdapter = new AnswersAdapter(context, 0, questionDetails, user_details_id, question, details_id);
        detailsAddAdapter.context = context;
        radioGroup.setAdapter(detailsAddAdapter);
    }

    void InitRelative(final RelativeLayout relativeLayout, final Question question, final GridView list_item) {
        localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, detaileds.getOrder_details_quantity_id());
        // Clears views left in the container by an earlier bind of this recycled row.
        relativeLayout.removeAllViews();
        RadioGroup radioGroup = new RadioGroup(context);
        // Each pass replaces the grid's layout params and adapter with the same values, so one
        // pass decides the result. A question with no details clears the grid's adapter.
        for (int y = 0; y < question.getDetails().size(); y++) {
            // Passes the whole details list rather than element y, so the adapter built on any
            // pass covers every answer of the question.
            InitAnswers(list_item, question.getDetails(), detaileds.getOrder_details_quantity_id(), question, detaileds.getOrder_details_id());

        }
        if (question.getDetails().isEmpty()) {
            list_item.setAdapter(null);
        }

    }
}

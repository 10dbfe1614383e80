/*
 * Lists questions as rows, each showing the question name above a one-row grid of answers backed
 * by an AnswersAddAdapter. That adapter receives the question's details, the question and the
 * whole DetailsQuantity record from the constructor rather than separate ids. Each bind clears the
 * row's container and grid adapter before setting one column per answer.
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

import java.util.List;

public class QuestionAddAdapter extends BaseAdapter {
    private Context context;

    LocalDataBaseManager localDataBaseManager;

    QuestionAddAdapter detailsAdapter;
    private List<Question> DetailsList;
    /**
     * The record handed to every AnswersAddAdapter; InitRelative reads its ids, so it must be
     * non-null.
     */
    DetailsQuantity detaileds;

    public QuestionAddAdapter(Context context, List<Question> detailsList, DetailsQuantity details_id) {

        this.context = context;
        this.DetailsList = detailsList;
        localDataBaseManager = new LocalDataBaseManager(context);
        detailsAdapter = this;
        this.detaileds = details_id;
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
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.question_row, null);
        }

        final TextView question = (TextView) row.findViewById(R.id.tv_question);
        RelativeLayout relativeLayout = (RelativeLayout) row.findViewById(R.id.relativeLayout);
        GridView list_items = (GridView) row.findViewById(R.id.ListViewItems);
        // Binds the name of the question at this position and rebuilds the answer grid on every
        // call, recycled rows included.
        question.setText(DetailsList.get(position).getSq_Name());
        InitRelative(relativeLayout, DetailsList.get(position), list_items);
        return row;
    }


    /**
     * Gives the grid 300 width units and one column per answer, so three answers yield a width of
     * 900 in three columns; the AnswersAddAdapter is built from the detaileds field.
     */
    public void InitAnswers(GridView radioGroup, List<QuestionDetails> questionDetails, int order_details_quantity_id, Question question, int detailsId) {

        int size = question.getDetails().size() * 100;

        int widthDimensionInDp = 3 * size;
        radioGroup.setLayoutParams(
                new LinearLayout.LayoutParams(
                        widthDimensionInDp,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        radioGroup.setNumColumns(question.getDetails().size());
        AnswersAddAdapter detailsAddAdapter;
        detailsAddAdapter = new AnswersAddAdapter(context, 0, questionDetails, question, detaileds);
        detailsAddAdapter.context = context;
        radioGroup.setAdapter(detailsAddAdapter);
    }

    void InitRelative(RelativeLayout relativeLayout, Question question, GridView recyclerView) {
        // Row views are recycled, so leftover children of the container are removed first.
        relativeLayout.removeAllViews();
        RadioGroup radioGroup = new RadioGroup(context);
        // Every pass sets the same params and a new adapter on the grid, so the last pass wins.
        // With no details the grid is left with no adapter.
        recyclerView.setAdapter(null);
        for (int y = 0; y < question.getDetails().size(); y++) {
            // Hands over the full details list on each pass, so any one pass alone yields a grid
            // with every answer of the question.
            InitAnswers(recyclerView, question.getDetails(), detaileds.getOrder_details_quantity_id(), question, detaileds.getOrder_details_id());

        }

    }
}

/*
 * Shows the questions for a single DetailsQuantity: its Items record is looked up in the local
 * database and its questions are put into a grid through a QuestionAddAdapter. The list always has
 * exactly one row, and its container is hidden when the item has no questions.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.DetailsQuantity;
import com.lormedor.phenixsmartwaiter.Model.Items;
import com.lormedor.phenixsmartwaiter.Model.Question;
import com.lormedor.phenixsmartwaiter.R;

import java.util.List;

public class MealDetailsAddAdapter extends RecyclerView.Adapter<MealDetailsViewHolder> {
    /**
     * Holds one DetailsQuantity, not a list; every bind uses it whatever the position.
     */
    private DetailsQuantity DetailsList;
    private Context context;
    LocalDataBaseManager localDataBaseManager;

    int operation_id;

    public MealDetailsAddAdapter(DetailsQuantity tables, Context c, int op_id) {

        DetailsList = tables;
        context = c;
        localDataBaseManager=new LocalDataBaseManager(context);
        operation_id=op_id;
    }

    @Override
    public MealDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_details_row, parent, false);
        return new MealDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MealDetailsViewHolder holder, int pos) {

        Items material=localDataBaseManager.selectItemsById(DetailsList.getMaterial_id());
        InitQuestions(material,holder.ListViewQuestions,DetailsList,operation_id,holder.rootLayout2);


    }



    public void InitQuestions(Items mat, ExpandableHeightGridView grid, DetailsQuantity det, int operation_id,LinearLayout root) {

        grid.setExpanded(true);

        List<Question> list=localDataBaseManager.selectQuestionByItemId(mat);
        // With no questions the container is hidden; otherwise the grid gets a new
        // QuestionAddAdapter over this entry.
        if(list.size()==0)
        {
            root.setVisibility(View.GONE);
        }

        else {
            grid.setAdapter(new QuestionAddAdapter(context,list,det));
        }
    }

    @Override
    public int getItemCount() {
        // Always one row, bound to the single DetailsQuantity held by this adapter.
        return 1;
    }
}

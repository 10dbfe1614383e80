/*
 * For each DetailsQuantity, looks up its Items record in the local database and shows that item's
 * questions in a grid through a QuestionAdapter. A row whose item has no questions hides its
 * container instead. One LocalDataBaseManager, built in the constructor, serves every bind.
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

public class MealDetailsAdapter  extends RecyclerView.Adapter<MealDetailsViewHolder> {
    private List<DetailsQuantity> DetailsList;
    private Context context;
    LocalDataBaseManager localDataBaseManager;

    int operation_id;

    public MealDetailsAdapter(List<DetailsQuantity> tables, Context c, int op_id) {

        DetailsList = tables;
        context = c;
        // Created once and reused by every bind for the item and question lookups.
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
        final DetailsQuantity item = DetailsList.get(pos);
        int order_meal_dt=item.getOrder_details_quantity_id();

        // The item is read from the database on every bind, then its questions are loaded in
        // InitQuestions.
        Items material=localDataBaseManager.selectItemsById(item.getMaterial_id());
        InitQuestions(material,holder.ListViewQuestions,item,operation_id,holder.rootLayout2);


    }



    public void InitQuestions(Items mat, ExpandableHeightGridView grid, DetailsQuantity det, int operation_id,LinearLayout root) {

        grid.setExpanded(true);

        List<Question> list=localDataBaseManager.selectQuestionByItemId(mat);
        // Visibility is set both ways because RecyclerView reuses rows, so a row hidden for a
        // question-less item is shown again when bound to one with questions.
        if(list.size()==0)
        {
            root.setVisibility(View.GONE);
        }

        else {
            root.setVisibility(View.VISIBLE);
            // Each bind builds a new QuestionAdapter over this item's questions and this row's
            // DetailsQuantity.
            grid.setAdapter(new QuestionAdapter(context,list,det));
        }
    }

    @Override
    public int getItemCount() {
        return DetailsList.size();
    }
}

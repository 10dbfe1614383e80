/*
 * Caches the container and questions grid of a meal_details_row once per inflated row; both
 * meal-details adapters set the container's visibility and the grid's adapter through it.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lormedor.phenixsmartwaiter.R;

public class MealDetailsViewHolder  extends RecyclerView.ViewHolder {

    LinearLayout rootLayout2;
    ExpandableHeightGridView ListViewQuestions;



    public MealDetailsViewHolder(View itemView) {
        super(itemView);


        rootLayout2 = (LinearLayout) itemView.findViewById(R.id.rootLayout2);
        ListViewQuestions = (ExpandableHeightGridView) itemView.findViewById(R.id.ListViewQuestions);


    }

}

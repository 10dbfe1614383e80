/*
 * Looks up a row's name, item-count and rounded image views once, by the same ids
 * CategoriesAdapter uses, so a RecyclerView adapter can bind rows without searching the view tree
 * again.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.lormedor.phenixsmartwaiter.R;

public class CategoriesViewHolder extends RecyclerView.ViewHolder {
    TextView className, itemCount;
    RoundedImageView imageview_main_image2;

    public CategoriesViewHolder(View view) {
        super(view);
         className = (TextView) view.findViewById(R.id.className);
         itemCount = (TextView) view.findViewById(R.id.itemCount);
        imageview_main_image2 = (RoundedImageView) view.findViewById(R.id.imageview_main_image2);
    }
}

/*
 * Shows class names as a row of tabs, one card per Classes entry, with the entry whose isSelected
 * flag is set drawn in inverted colours. Nothing is read from the database, and the colours are
 * recomputed from isSelected on each getView call.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.R;

import java.util.List;

public class CategoriesTabsAdapter extends BaseAdapter {
    private Context context;
    private List<Classes> List;
    LocalDataBaseManager localDataBaseManager;

    public CategoriesTabsAdapter(Context context, List<Classes> List) {
        this.context = context;
        this.List = List;

    }

    @Override
    public int getCount() {
        return List.size();
    }
    @Override
    public Object getItem(int i) {
        return List.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.class_table_row, null);
        }

        TextView className = (TextView) view.findViewById(R.id.btn_categories_nav);
        className.setText((List.get(position)).Class_Name());
        // Selected tab is drawn inverted: white text on black
        CardView cardView = (CardView) view.findViewById(R.id.cardview);
        if(List.get(position).isSelected == true) {
            cardView.setCardBackgroundColor(Color.BLACK);
            className.setTextColor(Color.WHITE);
        }
        else{
            // Unselected tabs must be reset explicitly, because a recycled card may still carry
            // the black style of a tab that was selected before.
            cardView.setCardBackgroundColor(Color.WHITE);
            className.setTextColor(Color.BLACK);
        }
        return view;
    }


}

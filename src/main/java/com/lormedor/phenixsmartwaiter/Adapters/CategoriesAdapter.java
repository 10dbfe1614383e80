/*
 * Builds one row per Classes entry showing its name, its item count and an image read from the
 * local database by class id. The name's font follows HelperQuantity.isRighttoLeft, while the
 * count always uses the combi font. Fonts are loaded from assets on each getView call.
 */
package com.lormedor.phenixsmartwaiter.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lormedor.phenixsmartwaiter.DataBase.LocalDataBaseManager;
import com.lormedor.phenixsmartwaiter.Helpers.HelperQuantity;
import com.lormedor.phenixsmartwaiter.Model.Classes;
import com.lormedor.phenixsmartwaiter.R;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
    private Context context;
    private List<Classes> List;
    int count = 0;
    LocalDataBaseManager localDataBaseManager;

    public CategoriesAdapter(Context context, List<Classes> List) {
        this.context = context;
        this.List = List;
        localDataBaseManager = new LocalDataBaseManager(context);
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
        // Position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.class_list_item, null);
        }

        TextView className = (TextView) view.findViewById(R.id.className);
        TextView itemCount = (TextView) view.findViewById(R.id.itemCount);
        className.setText((List.get(position)).Class_Name());
        // The count is turned into text first; an int passed to setText would be read as a string
        // resource id.
        itemCount.setText(String.valueOf((List.get(position)).itemCount));

        Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "fonts/combi.otf");
         applyFontToMenuItem(className);
        itemCount.setTypeface(custom_font);
        RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.imageview_main_image2);
        getImage(List.get(position).Class_ID(),imageView);
        return view;
    }
    /**
     * Loads the class's stored image bytes. Without stored bytes the view is cleared.
     */
    void getImage( int Class_ID ,RoundedImageView imgView)
    {

        byte[] byteOfImage= localDataBaseManager.selectImagebyClassId(Class_ID);
        if(byteOfImage != null) {
            Glide.with(context).load(byteOfImage).into(imgView);
        } else {
            // Loading null makes Glide clear the target, so a recycled row drops the image of the
            // class it showed before.
            Glide.with(context).load((byte[]) null).into(imgView);
        }
    }

    private void applyFontToMenuItem(TextView mi) {
        Typeface font ;
        // Right-to-left mode picks the Arabic font for the class name; otherwise the English font
        // is used.
        if (HelperQuantity.isRighttoLeft) {
            font = Typeface.createFromAsset(context.getAssets(),"fonts/arabic_font.ttf");
        } else {

            font =Typeface.createFromAsset(context.getAssets(), "fonts/english.otf");

        }
        mi.setTypeface(font);
    }


}

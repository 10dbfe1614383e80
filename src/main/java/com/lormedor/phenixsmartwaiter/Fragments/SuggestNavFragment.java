/*
 * Inflates the suggestion form and gives its heading and send button one font loaded from the
 * app's assets. The Arabic font is used when App.language is ar_LB, and a decorative font
 * otherwise.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lormedor.phenixsmartwaiter.App;
import com.lormedor.phenixsmartwaiter.R;

public class SuggestNavFragment extends Fragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_suggest, container, false);

        TextView tv_suggestion = view.findViewById(R.id.tv_suggestion);
        Button btn_send = view.findViewById(R.id.btn_send);

        Typeface typeface;
        // Only the exact value ar_LB selects the Arabic font. Typeface.createFromAsset throws if
        // the font file is missing from assets.
        if (App.language.equals("ar_LB")){
            typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/arabic_font.ttf");
        }else {
            typeface = Typeface.createFromAsset(getActivity().getAssets(),"fonts/curlzm.ttf");
        }
        // Only the heading and the button get the custom font; the input fields keep the layout's
        // font.
        tv_suggestion.setTypeface(typeface);
        btn_send.setTypeface(typeface);
        EditText ed_person_name = view.findViewById (R.id.ed_person_name);
        EditText ed_phone = view.findViewById(R.id.ed_phone);
        EditText ed_msg = view.findViewById(R.id.ed_msg);
        return view;
    }
}

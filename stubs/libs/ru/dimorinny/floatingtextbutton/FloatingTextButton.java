// Stand-in for the ru.dimorinny.floatingtextbutton library: a clickable pill-shaped button with a
// title. The title can come from android:text (and its colour from android:textColor) or setTitle().
package ru.dimorinny.floatingtextbutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Builds the button as a frame holding one centred, bold, padded TextView whose colour and text
 * come from the layout attributes, adding a rounded default fill only when no background was set.
 */
public class FloatingTextButton extends FrameLayout {
    private final TextView title;

    public FloatingTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(0xFFFFFFFF);
        title.setPadding((int) (20 * dp), (int) (10 * dp), (int) (20 * dp), (int) (10 * dp));
        // obtainStyledAttributes needs the ids in ascending order: textColor < text
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor, android.R.attr.text});
        ColorStateList color = a.getColorStateList(0);
        if (color != null) title.setTextColor(color);
        title.setText(a.getText(1));
        a.recycle();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (getBackground() == null) {
            GradientDrawable pill = new GradientDrawable();
            pill.setColor(0xFFFF4081);
            pill.setCornerRadius(100 * dp);
            setBackground(pill);
        }
        setElevation(4 * dp);
        setClickable(true);
        setFocusable(true);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}

// Stand-in for the com.scottyab.showhidepasswordedittext library: a password EditText that starts
// masked and shows/hides its text when the eye icon at its end is tapped.
package com.scottyab.showhidepasswordedittext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ShowHidePasswordEditText extends EditText {
    private boolean visible;
    private final Drawable eye = new Eye();

    public ShowHidePasswordEditText(Context context) {
        this(context, null);
    }

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        eye.setBounds(0, 0, size, size);
        setCompoundDrawablesRelative(null, null, eye, null);
        applyMask();
    }

    private void applyMask() {
        int selection = getSelectionEnd();
        setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        if (selection >= 0) setSelection(Math.min(selection, length()));
        eye.invalidateSelf();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float x = event.getX();
        boolean onEye = rtl ? x <= getCompoundPaddingLeft() : x >= getWidth() - getCompoundPaddingRight();
        if (onEye && isEnabled()) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                visible = !visible;
                applyMask();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    /** An eye outline with a pupil; crossed out while the text is hidden. */
    private final class Eye extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Eye() {
            paint.setColor(0xFF757575);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        @Override
        public void draw(Canvas c) {
            RectF b = new RectF(getBounds());
            b.inset(b.width() / 12, b.height() / 4);
            c.drawOval(b, paint);
            c.drawCircle(b.centerX(), b.centerY(), b.height() / 4, paint);
            if (!visible) c.drawLine(b.left, getBounds().bottom, b.right, getBounds().top, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
            paint.setColorFilter(filter);
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

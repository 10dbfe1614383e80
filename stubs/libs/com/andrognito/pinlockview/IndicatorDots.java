// Stand-in for the com.andrognito.pinlockview library: a row of dots, one filled per typed digit.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private int count = 4;
    private int filled;

    /**
     * This stub reads none of the library's dot attributes from attrs, such as dot diameter,
     * spacing or backgrounds; it uses a fixed colour, stroke and size instead.
     */
    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF546E7A);
        paint.setStrokeWidth(1.5f * dp);
    }

    /** Called by the attached PinLockView. */
    void update(int count, int filled) {
        if (count != this.count) requestLayout();
        this.count = count;
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = (int) (count * 20 * dp) + getPaddingLeft() + getPaddingRight();
        int h = (int) (20 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) Math.max(1, count);
        float r = Math.min(6 * dp, step / 2 - dp);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), cy, r, paint);
        }
    }
}

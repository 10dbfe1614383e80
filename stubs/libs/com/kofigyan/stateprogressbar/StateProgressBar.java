// Stand-in for the com.kofigyan.stateprogressbar library: four numbered circles joined by lines,
// a description under each; states up to the current one are highlighted, finished ones checked.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StateProgressBar extends View {
    public enum StateNumber { ONE, TWO, THREE, FOUR }

    private static final int MAX = 4;
    private static final int ACTIVE = 0xFF3F51B5, IDLE = 0xFFBDBDBD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private String[] descriptions = new String[0];
    private int current = 1;
    private boolean checkCompleted, allCompleted;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the labels drawn under the circles (only the first four are drawn). */
    public void setStateDescriptionData(String[] data) {
        descriptions = data == null ? new String[0] : data.clone();
        invalidate();
    }

    public void setCurrentStateNumber(StateNumber number) {
        current = number.ordinal() + 1;
        invalidate();
    }

    public void setAllStatesCompleted(boolean completed) {
        allCompleted = completed;
        if (completed) current = MAX;
        invalidate();
    }

    /** When true, the states before the current one show a check mark. */
    public void checkStateCompleted(boolean check) {
        checkCompleted = check;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int h = (int) (72 * dp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) MAX;
        float r = Math.min(14 * dp, cell / 3);
        float cy = getPaddingTop() + r + 4 * dp;
        paint.setStrokeWidth(3 * dp);
        for (int i = 1; i < MAX; i++) {
            paint.setColor(i < current ? ACTIVE : IDLE);
            float x = getPaddingLeft() + cell * (i - 0.5f);
            canvas.drawLine(x + r, cy, x + cell - r, cy, paint);
        }
        for (int i = 1; i <= MAX; i++) {
            float cx = getPaddingLeft() + cell * (i - 0.5f);
            paint.setColor(i <= current ? ACTIVE : IDLE);
            canvas.drawCircle(cx, cy, r, paint);
            boolean done = allCompleted || (checkCompleted && i < current);
            paint.setColor(0xFFFFFFFF);
            paint.setTextSize(r);
            canvas.drawText(done ? "\u2713" : String.valueOf(i), cx, cy + r / 3, paint);
            if (i <= descriptions.length && descriptions[i - 1] != null) {
                paint.setColor(i <= current ? ACTIVE : 0xFF757575);
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
                canvas.drawText(descriptions[i - 1], cx, cy + r + 20 * dp, paint);
            }
        }
    }
}

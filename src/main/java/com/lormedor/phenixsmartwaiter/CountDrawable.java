/*
 * Draws a count badge: a filled circle in the app's background colour near the top-right of the
 * bounds, with the count centred in white 20-pixel text. setCount stores the text, hides the badge
 * when the text is "0", and requests a redraw. draw does nothing while the badge is hidden.
 */
package com.lormedor.phenixsmartwaiter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class CountDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    private String mCount = "";
    private boolean mWillDraw;

    public CountDrawable(Context context) {
        mBadgePaint = new Paint();
        mBadgePaint.setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.background_color));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT);
        mTextPaint.setTextSize(20);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;
        // The radius is a quarter of the larger side. For 48x48 bounds it is 12, the centre is
        // (40, 7), and the circle is drawn with radius 17.
        float radius = Math.max(width, height) / 2 / 2;
        float centerX = (width - radius - 1) + 5;
        float centerY = radius - 5;
        // Counts longer than two characters get a circle one pixel larger and show "99+" instead
        // of the digits.
        if (mCount.length() <= 2) {
            canvas.drawCircle(centerX, centerY, (int) (radius + 5.5), mBadgePaint);
        } else {
            canvas.drawCircle(centerX, centerY, (int) (radius + 6.5), mBadgePaint);
        }
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        // The baseline is moved down by half the measured text height, so the digits sit around
        // centerY.
        float textY = centerY + (mTxtRect.bottom - mTxtRect.top) / 2f;
        if (mCount.length() > 2) {
            canvas.drawText("99+", centerX, textY, mTextPaint);
        } else {
            canvas.drawText(mCount, centerX, textY, mTextPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        return;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        return;
    }

    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * Any text other than "0" (case ignored) shows the badge; an empty string still draws an empty
     * circle.
     */
    public void setCount(String count) {
        mCount = count;
        mWillDraw = !count.equalsIgnoreCase("0");
        invalidateSelf();
    }

    public String getCount() {
        return mCount;
    }
}

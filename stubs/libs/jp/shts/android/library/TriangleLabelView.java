// Stand-in for the jp.shts.android.library library: a right triangle filling one corner of the view
// with its primary text drawn along the diagonal. The corner follows android:gravity (default top|left).
package jp.shts.android.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class TriangleLabelView extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private String primaryText = "";
    private int gravity = Gravity.TOP | Gravity.LEFT;

    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub takes the corner from android:gravity and always fills with one fixed colour,
        // while the library sets the corner, colours and secondary text through its own
        // attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
        gravity = a.getInt(0, gravity);
        a.recycle();
        fill.setColor(0xFFE91E63);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setFakeBoldText(true);
    }

    /** Stored and returned exactly as given. */
    public void setPrimaryText(String text) {
        primaryText = text;
        invalidate();
    }

    public String getPrimaryText() {
        return primaryText;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        boolean right = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
        boolean bottom = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM;
        float w = getWidth(), h = getHeight();
        float cx = right ? w : 0, cy = bottom ? h : 0;
        path.reset();
        path.moveTo(cx, cy);
        path.lineTo(w - cx, cy);
        path.lineTo(cx, h - cy);
        path.close();
        canvas.drawPath(path, fill);
        if (primaryText == null || primaryText.isEmpty()) return;
        float tx = right ? w * 2 / 3 : w / 3, ty = bottom ? h * 2 / 3 : h / 3;
        text.setTextSize(Math.min(w, h) / 5);
        canvas.save();
        canvas.rotate(right == bottom ? -45 : 45, tx, ty);
        canvas.drawText(primaryText, tx, ty - (text.ascent() + text.descent()) / 2, text);
        canvas.restore();
    }
}

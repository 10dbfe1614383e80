// Stand-in for the pl.polak.clicknumberpicker library: a "[-] value [+]" stepper. The buttons step the
// value by 1 within [0, 9999]; a tap on the value goes to the view's own OnClickListener.
package pl.polak.clicknumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;

public class ClickNumberPickerView extends LinearLayout {
    /**
     * The bounds and the step are fixed in this stub, and no XML attributes are read; the library
     * lets them be set from layout attributes.
     */
    private static final float MIN = 0f, MAX = 9999f, STEP = 1f;
    private final TextView valueView;
    private final Button minus, plus;
    private float value;
    private ClickNumberPickerListener listener;

    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        minus = new Button(context);
        minus.setText("\u2212");
        minus.setContentDescription("Decrease");
        minus.setOnClickListener(v -> step(-STEP));
        plus = new Button(context);
        plus.setText("+");
        plus.setContentDescription("Increase");
        plus.setOnClickListener(v -> step(STEP));
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setTextSize(18);
        valueView.setOnClickListener(v -> performClick());
        addView(minus, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(plus, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        show();
    }

    public void setClickNumberPickerListener(ClickNumberPickerListener listener) {
        this.listener = listener;
    }

    /** Ignored when outside the bounds; otherwise stores and shows it, then reports to the listener. */
    public void setPickerValue(float newValue) {
        if (newValue < MIN || newValue > MAX) return;
        float previous = value;
        value = newValue;
        show();
        if (listener != null) {
            listener.onValueChange(previous, newValue, previous > newValue ? PickerClickType.LEFT : PickerClickType.RIGHT);
        }
    }

    public float getValue() {
        return value;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        minus.setEnabled(enabled);
        plus.setEnabled(enabled);
        valueView.setEnabled(enabled);
    }

    private void step(float delta) {
        float next = Math.max(MIN, Math.min(MAX, value + delta));
        if (next != value) setPickerValue(next);
    }

    private void show() {
        valueView.setText(new BigDecimal(Math.round(value * 100)).movePointLeft(2).stripTrailingZeros().toPlainString());
    }
}

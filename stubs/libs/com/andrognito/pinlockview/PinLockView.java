// Stand-in for the com.andrognito.pinlockview library: a 3x4 keypad (1-9, blank, 0, delete).
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    private final StringBuilder pin = new StringBuilder();
    private int pinLength = 4;
    private PinLockListener listener;
    private IndicatorDots dots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String keys = "123456789 0<";
        for (int r = 0; r < 4; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int k = 0; k < 3; k++) {
                final char ch = keys.charAt(r * 3 + k);
                View key;
                if (ch == ' ') {
                    key = new View(context);
                } else {
                    Button b = new Button(context);
                    b.setAllCaps(false);
                    if (ch == '<') {
                        b.setText("\u232B");
                        b.setContentDescription("Delete");
                        b.setOnClickListener(v -> delete(false));
                        b.setOnLongClickListener(v -> { delete(true); return true; });
                    } else {
                        b.setText(String.valueOf(ch));
                        b.setOnClickListener(v -> press(ch));
                    }
                    key = b;
                }
                row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPinLength(int pinLength) {
        this.pinLength = Math.max(1, pinLength);
        if (pin.length() > this.pinLength) pin.setLength(this.pinLength);
        updateDots();
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        this.dots = dots;
        updateDots();
    }

    private void press(char digit) {
        if (pin.length() >= pinLength) return;
        pin.append(digit);
        updateDots();
        if (listener == null) return;
        if (pin.length() == pinLength) listener.onComplete(pin.toString());
        else listener.onPinChange(pin.length(), pin.toString());
    }

    private void delete(boolean all) {
        if (pin.length() == 0) return;
        if (all) pin.setLength(0);
        else pin.deleteCharAt(pin.length() - 1);
        updateDots();
        if (listener == null) return;
        if (pin.length() == 0) listener.onEmpty();
        else listener.onPinChange(pin.length(), pin.toString());
    }

    private void updateDots() {
        if (dots != null) dots.update(pinLength, pin.length());
    }
}

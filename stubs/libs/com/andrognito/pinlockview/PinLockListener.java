// Stand-in for the com.andrognito.pinlockview library: callbacks of PinLockView.
package com.andrognito.pinlockview;

public interface PinLockListener {
    /** The pin reached the configured length. */
    void onComplete(String pin);

    /** The pin became empty (delete of the last digit, or long press on delete). */
    void onEmpty();

    /** A digit was added or removed and the pin is neither empty nor complete. */
    void onPinChange(int pinLength, String intermediatePin);
}

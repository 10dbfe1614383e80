// Stand-in for the pl.polak.clicknumberpicker library: the direction of a value change.
package pl.polak.clicknumberpicker;

public enum PickerClickType {
    /** The value went down. */
    LEFT,
    /** The value went up (or stayed the same). */
    RIGHT
}

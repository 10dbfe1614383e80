// Stand-in for the pl.polak.clicknumberpicker library: called before the picker stores a new value.
package pl.polak.clicknumberpicker;

public interface ClickNumberPickerListener {
    void onValueChange(float previousValue, float currentValue, PickerClickType pickerClickType);
}

package app.ui4;

public final class ValueChangeListener implements ColorPicker.ColorPickerController.Callback {
    public final ColorPicker owner;

    /**
     * Passes the picked color on to the picker's listener, if one is set.
     */
    public final void onColorSelected(int color) {
        if (this.owner.listener != null) {
            this.owner.listener.onIndexChanged(color);
        }
    }

    public ValueChangeListener(ColorPicker picker) {
        this.owner = picker;
    }
}

package app.ui4;

public final class ValueChangeListener implements ColorPicker.ColorPickerController.Callback {
    public final ColorPicker owner;

    /**
     * Stores the color in the panel state, forwards it to the controller if present, then
     * repaints.
     */
    public final void onColorSelected(int color) {
        if (this.owner.listener != null) {
            ColorPanel.ColorPanelImpl panel = ((ColorPanel.ColorPanelImpl.PickerCallback) this.owner.listener).panel;
            panel.state.value = color;
            ColorPanel colorPanel = ((ColorPanel.Host) panel.host).owner;
            if (colorPanel.controller != null) {
                colorPanel.controller.setValue(color);
            }
            panel.view.refresh();
        }
    }

    public ValueChangeListener(ColorPicker picker) {
        this.owner = picker;
    }
}

/*
 * Relays a color picked in a ColorGrid to the owner's ColorPicker presenter. It merges the picked
 * RGB with the presenter's current alpha, writes the hex text and the stored color, then notifies
 * the presenter's listener. The casts assume the grid's listener is a
 * ColorPickerPresenter.GridCallback and the presenter's listener a ValueChangeListener.
 */
package app.ui4;

import app.account.ArrayUtil;

public final class ColorChangeListener implements ColorGrid.ColorGridBase.ColorGridListener {
    public final ColorGrid owner;

    public final void onColorChanged(int color) {
        ColorGrid.ColorGridCallback listener = this.owner.listener;
        if (listener != null) {
            ColorPicker.ColorPickerPresenter presenter = ((ColorPicker.ColorPickerPresenter.GridCallback) listener).presenter;
            int alphaMask = presenter.currentColor.color & ~0xffffff;
            // keep the current alpha, fall back to opaque when it is zero
            int argb = color & 0xffffff | (alphaMask != 0 ? alphaMask : -16777216);
            presenter.hexField.setText(ArrayUtil.formatColor(argb, false, presenter.opacityToggle.isVisible()));
            presenter.currentColor.color = argb;
            ColorPicker.ColorPickerController.Callback listener2 = presenter.listener;
            if (listener2 != null) {
                ((ValueChangeListener) listener2).onColorSelected(argb);
            }
        }
    }

    public ColorChangeListener(ColorGrid uiColorGrid) {
        this.owner = uiColorGrid;
    }
}

/*
 * Color picker listener that ignores the new index and calls onChange on the host
 * ItemEditorState's listener for each change.
 */
package app.avatar3;

import app.ui4.ColorPicker;

public final class SelectionListener implements ColorPicker.ColorPickerListener {
    public final ItemEditor.ItemEditorState host;

    public SelectionListener(ItemEditor.ItemEditorState host) {
        this.host = host;
    }

    @Override
    public final void onIndexChanged(int index) {
        this.host.listener.onChange();
    }
}

/*
 * Forwards each unit picked in an item picker to the stored listener, which must be a
 * SelectionBinding for the cast to succeed.
 */
package app.diplomacy2;

import app.ui8.ItemPicker;
import app.model3.Unit;

public final class ItemSelectListener implements ItemPicker.Callback {
    public final RequestView.RequestActions listener;

    public ItemSelectListener(RequestListPanel.RequestListActions listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(Unit item) {
        ((SelectionBinding) listener).onSelected(item);
    }
}

/*
 * Refreshable that hands refresh on to the editor state's listener, which must be a
 * HighlightRefresher.
 */
package app.inventory.purchase;

import app.widget2.Refreshable;

public final class ConfirmAction implements Refreshable {
    public final ProductEditor.EditorState owner;

    public ConfirmAction(ProductEditor.EditorState owner) {
        this.owner = owner;
    }

    @Override
    public final void refresh() {
        ((HighlightRefresher) this.owner.listener).refresh();
    }
}

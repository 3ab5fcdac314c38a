/*
 * Forwards selector changes to the product editor: any selection casts the editor's listener to
 * HighlightRefresher and refreshes it, ignoring the selected index itself.
 */
package app.inventory.purchase;

import app.ui4.Selector;

public final class SelectionListener implements Selector.Listener {

    public final ProductEditor.EditorState owner;

     @Override
     public final void onSelected( final int selectedIndex ) {
        final ProductEditor.EditorState editor = this.owner;
        final RefundPaywallListener listener = editor.listener;
        ((HighlightRefresher) listener).refresh();
    }

     public SelectionListener( ProductEditor.EditorState owner ) {
        this.owner = owner;
    }
}

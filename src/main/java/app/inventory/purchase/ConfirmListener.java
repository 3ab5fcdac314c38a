/*
 * Hooks a text field's action event to the product editor: each activation casts the editor's
 * listener to HighlightRefresher and calls refresh.
 */
package app.inventory.purchase;

import app.menu3.TextField;

public final class ConfirmListener extends TextField.ActionAdapter {

    public final ProductEditor.EditorState owner;

 public ConfirmListener( ProductEditor.EditorState owner ) {
        this.owner = owner;
    }

     @Override
     public final void onActivate() {
        final RefundPaywallListener listener = this.owner.listener;
        ((HighlightRefresher) listener).refresh();
    }
}

package app.inventory.purchase;

import app.menu3.TextField;

/**
 * On activation, refreshes the owner's highlight listener.
 */
public final class OkClickHandler extends TextField.ActionAdapter {
    public final ProductEditor.EditorState owner;

    public OkClickHandler(ProductEditor.EditorState owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivate() {
        ((HighlightRefresher) this.owner.listener).refresh();
    }
}

/*
 * Forwards a text field activation to the item editor: onActivate casts the editor state's
 * listener to HostListener and calls its onChange.
 */
package app.avatar3;

import app.menu3.TextField;

public final class RefreshListener extends TextField.ActionAdapter {
    public final ItemEditor.ItemEditorState presenter;

    public RefreshListener(ItemEditor.ItemEditorState presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onActivate() {
        ((HostListener) presenter.listener).onChange();
    }
}

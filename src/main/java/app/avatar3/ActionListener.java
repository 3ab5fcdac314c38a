/*
 * Forwards a check-box check to the item editor: onCheck casts the editor state's listener to
 * HostListener and calls its onChange.
 */
package app.avatar3;

import app.menu3.CheckBox;

public final class ActionListener extends CheckBox.CheckListener {
    public final ItemEditor.ItemEditorState presenter;

    public ActionListener(ItemEditor.ItemEditorState presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onCheck() {
        ((HostListener) presenter.listener).onChange();
    }
}

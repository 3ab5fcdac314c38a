/*
 * Forwards a dropdown change to the item editor: onChange casts the editor state's listener to
 * HostListener and calls its onChange.
 */
package app.avatar3;

import app.menu3.Dropdown2;

public final class ClickListener implements Dropdown2.DropdownListener {
    public final ItemEditor.ItemEditorState presenter;

    public ClickListener(ItemEditor.ItemEditorState presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChange() {
        ((HostListener) presenter.listener).onChange();
    }
}

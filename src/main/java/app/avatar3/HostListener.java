/*
 * Flags the item editor as changed: if the form has an EditorHost, it is cast to
 * AvatarEditingCallback and its panel host's item 0 is set to ENABLED_HIGHLIGHTED; with no host
 * nothing happens.
 */
package app.avatar3;

import app.ui9.EnabledState;

public final class HostListener implements ItemEditor.ItemEditorBase.ItemEditorProvider {
    public final ItemEditor form;

    public final void onChange() {
        ItemEditor.EditorHost callback = form.listener;
        if (callback != null) {
            ((AvatarEditingCallback) callback).panel.host.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }
    }

    public HostListener(ItemEditor form) {
        this.form = form;
    }
}

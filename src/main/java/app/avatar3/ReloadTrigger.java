/*
 * Text field action that, when activated, calls onChange on the host ItemEditorState's listener.
 */
package app.avatar3;

import app.menu3.TextField;

public final class ReloadTrigger extends TextField.ActionAdapter {
    public final ItemEditor.ItemEditorState host;

    public ReloadTrigger(ItemEditor.ItemEditorState host) {
        this.host = host;
    }

    @Override
    public final void onActivate() {
        this.host.listener.onChange();
    }
}

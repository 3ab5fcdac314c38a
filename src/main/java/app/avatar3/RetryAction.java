/*
 * Refreshable that turns each refresh into an onChange call on the host ItemEditorState's
 * listener.
 */
package app.avatar3;

import app.widget2.Refreshable;

public final class RetryAction implements Refreshable {
    public final ItemEditor.ItemEditorState host;

    public RetryAction(ItemEditor.ItemEditorState host) {
        this.host = host;
    }

    @Override
    public final void refresh() {
        this.host.listener.onChange();
    }
}

/*
 * Channel listener queued by ConnectTask. On close it re-checks the panel's box and then runs the
 * connect that was held back.
 */
package app.account;

import app.account.ListenerHolder.NoOpChannelListener;

public final class DeferredStart extends NoOpChannelListener {
    public final ConnectTask task;

    public DeferredStart(ConnectTask task) {
        this.task = task;
    }

    @Override
    public void onClose() {
        task.panel.checkBox.checked = true;
        ConnectPanel.ConnectPanelImpl.connect(task.panel, task.request);
    }
}

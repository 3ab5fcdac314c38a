/*
 * Reacts to the connect panel's check box. A checked box has its connect deferred through the
 * request's queue, and an unchecked one connects at once.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.CheckBox;

public final class ConnectTask extends CheckBox.CheckListener {
    public final ConnectPanel.ConnectPanelImpl panel;
    public final ManagerSet request;

    public ConnectTask(ConnectPanel.ConnectPanelImpl panel, ManagerSet request) {
        this.panel = panel;
        this.request = request;
    }

    @Override
    public void onCheck() {
        if (panel.checkBox.checked) {
            // Cleared here because DeferredStart sets it back to true just before it calls
            // connect, once the queued channel closes.
            panel.checkBox.checked = false;
            ((ManagerSetImpl) request).enqueue(new DeferredStart(this), false);
        } else {
            ConnectPanel.ConnectPanelImpl.connect(panel, request);
        }
    }
}

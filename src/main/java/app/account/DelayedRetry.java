/*
 * Applies the panel's check-box state to the background daemon when the task runs; it is
 * constructed with a delay of 500. A checked box writes the signed-in user's id to daemon.user.id
 * under the init path, starts the daemon and then requests notification access. An unchecked box
 * stops the daemon. The same callback receives the outcome on each path, and a failure during
 * start clears the check box.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.files.FileHandleBase;
import app.gear.GearPaths;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.WriteTasks;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;

public final class DelayedRetry extends DelayedTask {
    public final ConnectPanel.ConnectPanelImpl host;
    public final ManagerSet request;
    public final VoidCallback callback;

    public DelayedRetry(ConnectPanel.ConnectPanelImpl host, ManagerSet request, ErrorHandler callback) {
        super(500);
        this.host = host;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (host.checkBox.checked) {
            // Covers the principal lookup, the TimeUuid cast, the file write and the startDaemon
            // call. A throw from any of them takes the same uncheck-and-report path as an
            // asynchronous start failure.
            try {
                final Wrapper.Holder h = ((ManagerSetImpl) request).network.userManager.getPrincipal();
                // Store the current user id for the daemon
                WriteTasks.writeString(((TimeUuid) h.item).format(), ((FileHandleBase) GearPaths.forName("init"))
                                .resolveChild("daemon.user.id"),
                        null);
                final VoidCallback startCallback = new VoidCallback.MainThreadVoidCallback() {
                    @Override
                    public void dispatchSuccess() {
                        AppRegistry.getInstance().requestNotificationAccess(DelayedRetry.this.callback);
                    }

                    @Override
                    public void dispatchFailure(Exception ex) {
                        host.checkBox.checked = false;
                        DelayedRetry.this.callback.onFailure(ex);
                    }
                };
                AppRegistry.getInstance().startDaemon(startCallback);
            } catch (final Exception ex) {
                host.checkBox.checked = false;
                callback.onFailure(ex);
            }
        } else {
            AppRegistry.getInstance().stopDaemon(this.callback);
        }
    }
}

/*
 * Posted by BootCompleteCallback when an update is due; registers the default logging callback
 * with the workbench both through addCallback and setCallback, then logs the update.
 */
package app.factory;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.log2.Log2;
import app.runtime.AppRegistry;
import session.Workbench;

public final class DaemonUpdateTask extends DelayedTask {
    @Override
    public final void run() {
        Workbench workbench = AppRegistry.defaultInstance;
        VoidCallback.LoggingVoidCallback logging = VoidCallback.DEFAULT;
        AppRegistry.getInstance().addCallback(logging);
        AppRegistry.getInstance().setCallback(logging);
        Log2.info("Daemon updated to latest version.");
    }
}

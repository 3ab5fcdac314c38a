/*
 * Posted at the end of boot; it only enqueues an ApplyStateTask for itself, so the state change
 * happens in a later step through AppRegistry.SystemAccess.enqueue.
 */
package app.factory;

import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import session.Workbench;

public final class StateSwitchTask extends DelayedTask {
    public final BootCompleteCallback callback;

    public StateSwitchTask(BootCompleteCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public final void run() {
        Workbench workbench = AppRegistry.defaultInstance;
        AppRegistry.SystemAccess.enqueue(new ApplyStateTask(this));
    }
}

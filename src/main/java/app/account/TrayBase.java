package app.account;

import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class TrayBase extends ViewDelegate {
    public TrayBase(TrayBaseState state) {
        super(state);
    }

    public static abstract class TrayBaseState extends ViewDelegate.ChildLookup {

        /**
         * Every state starts with the shared default request from the tray icon.
         */
        public final ManagerSet defaultRequest = SceneHost.TrayIcon.DEFAULT_REQUEST;

        public TrayBaseState(Resolvers.Cache c) {
            super(c);
        }
    }
}

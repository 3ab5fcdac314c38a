/*
 * Abstract view delegate paired with a child-lookup state that starts out holding the shared game
 * service as its default request.
 */
package app.account;

import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class TrayView extends ViewDelegate {
    public TrayView(TrayViewState state) {
        super(state);
    }

    public static abstract class TrayViewState extends ViewDelegate.ChildLookup {

        /**
         * Every state starts with the shared game service.
         */
        public final ManagerSet defaultRequest = SceneHost.SceneGlobals.gameService;

        /**
         * defaultRequest is copied once, right after super(c); a state built before gameService is
         * set keeps that earlier value.
         */
        public TrayViewState(Resolvers.Cache c) {
            super(c);
        }
    }
}

/*
 * Abstract view delegate whose state is a child lookup preset with the shared game service as its
 * default request.
 */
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
         * Every state starts with the shared game service.
         */
        public final ManagerSet defaultRequest = SceneHost.SceneGlobals.gameService;

        /**
         * The field initializer runs after super(c), so defaultRequest keeps the service held at
         * construction. Later reassignments of gameService do not reach it.
         */
        public TrayBaseState(Resolvers.Cache c) {
            super(c);
        }
    }
}

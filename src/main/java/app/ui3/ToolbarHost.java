/*
 * Hosts the toolbar above a user's social panel. ToolbarBinder.TYPE hands out a ToolbarFactory,
 * which makes a ToolbarPanel whose target widget is a box from Layouts.box(1). setSession and
 * setUser each store their argument, replacing any earlier value, and the two may be called in
 * either order. Both fields are null until they are set.
 */
package app.ui3;

import account.UserId;
import app.daemon.ManagerSet;
import app.layout2.StackGroup;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Toolbar over a user's social panel; the binder it wraps is given the session and the user shown.
 */
public final class ToolbarHost extends ViewDelegate {

    public ToolbarHost(ToolbarBinder binder) {
        super(binder);
    }

    public static abstract class ToolbarBinder extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            // Each createResolver call returns a new ToolbarFactory.
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ToolbarFactory();
            }
        };

        public ToolbarBinder(Resolvers.Cache cache) {
            super(cache);
        }

        /**
         * Gives the binder the managers the toolbar works with.
         */
        public abstract void setSession(ManagerSet session);

        /**
         * Gives the binder the user whose panel is shown.
         */
        public abstract void setUser(UserId user);
    }

    /**
     * Builds a ToolbarPanel for the binder key.
     */
    public static final class ToolbarFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ToolbarBinder.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new ToolbarPanel(cache);
        }
    }

    /**
     * The toolbar's box, holding the session and the user it was last given.
     */
    public static final class ToolbarPanel extends ToolbarBinder {
        public final StackGroup box;
        public ManagerSet session;
        public UserId user;

        public ToolbarPanel(Resolvers.Cache cache) {
            super(cache);
            // The box is created once and kept as the target through later setSession and setUser
            // calls.
            this.box = Layouts.box(1);
        }

        @Override
        public final void setSession(ManagerSet session) {
            // The previous session is overwritten; passing null clears it.
            this.session = session;
        }

        @Override
        public final void setUser(UserId user) {
            // The previous user is overwritten; passing null clears it.
            this.user = user;
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.box;
        }
    }
}

package app.ui4;

import app.view2.Resolvers;

/**
 * Resolver that builds the controller of an action view.
 */
public final class ActionViewFactory implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ActionView.Controller.TYPE;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new ActionView.Controller(cache);
    }
}

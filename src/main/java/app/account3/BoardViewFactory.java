package app.account3;

import app.view2.Resolvers;

/**
 * Creates the board view for the given key.
 */
public final class BoardViewFactory extends BaseScreen.ListenerBase {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Lookup.TypeKey key) {
        return new BaseScreen.ViewImpl(key);
    }
}

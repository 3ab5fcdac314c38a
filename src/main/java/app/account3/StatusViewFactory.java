package app.account3;

import app.view2.Resolvers;

/**
 * Creates the status view for the given key with no extra argument.
 */
public final class StatusViewFactory extends StatusView.ViewController {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Lookup.TypeKey key) {
        return new StatusView.Impl(key, null);
    }
}

package app.account3;

import app.view2.Resolvers;

/**
 * Creates the clan screen; the cache is not used.
 */
public final class DefaultViewFactory extends ClanScreen.ClanScreenFactory {

    @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new ClanScreen.ClanScreenImpl();
    }
}

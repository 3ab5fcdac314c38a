/*
 * Abstract list screen lookup with a shared key. The key's resolver is a GameListFactory, which
 * reports the same key through ListFactoryBase and builds GameListScreen2 instances.
 */
package app.game3;

import app.view2.Resolvers;
import app.view2.ViewDelegate;

public abstract class ListScreenBase extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new GameListFactory();
        }
    };

    public ListScreenBase(Resolvers.Cache cache) {
        super(cache);
    }
}

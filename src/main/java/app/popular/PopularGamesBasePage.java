/*
 * Abstract base for the popular-games page; its static PAGE_TYPE key's createResolver returns a
 * new PopularGamesPageFactory, which links the key to the concrete page.
 */
package app.popular;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;

public abstract class PopularGamesBasePage extends ViewDelegate.ChildLookup {
    public static final Lookup.TypeKey PAGE_TYPE = new TypeKey() {
        @Override
        public final Resolver createResolver() {
            return new PopularGamesPageFactory();
        }
    };

    public PopularGamesBasePage(Cache cache) {
        super(cache);
    }
}

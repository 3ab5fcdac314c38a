/*
 * The final getType ties every subclass resolver to PopularGamesBasePage.PAGE_TYPE, and subclasses
 * cannot override it.
 */
package app.popular;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class PopularGamesPageType implements Resolver {
    @Override
    public final TypeKey getType() {
        return PopularGamesBasePage.PAGE_TYPE;
    }
}

/*
 * Cache key for the game list view. Each createResolver call returns a new InfoPresenterFactory.
 */
package app.game3;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

final class GameListBaseType extends TypeKey {
    GameListBaseType() {
    }

    @Override
    public Resolver createResolver() {
        return new InfoPresenterFactory();
    }
}

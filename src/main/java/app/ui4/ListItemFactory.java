/*
 * Resolver for SelectableList.ItemBase.TYPE that creates a SelectableListImpl bound to the given
 * cache.
 */
package app.ui4;

import app.view2.Resolvers;

public final class ListItemFactory extends SelectableList.TypeProvider {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new SelectableList.SelectableListImpl(cache);
    }
}

/*
 * Type key for SelectableList.ItemBase; it resolves to a new ListItemFactory.
 */
package app.ui4;

import app.view2.Resolvers;

public final class ListItemType extends Resolvers.Lookup.TypeKey {
    @Override
    public final Resolvers.Resolver createResolver() {
        return new ListItemFactory();
    }
}

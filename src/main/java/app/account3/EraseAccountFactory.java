/*
 * Resolver that builds a new EraseAccountItem from the given cache each time the erase-item type
 * is resolved.
 */
package app.account3;

import app.view2.Resolvers;

public final class EraseAccountFactory extends EraseAccountPage.EraseItemFactory {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new EraseAccountPage.EraseAccountItem(cache);
    }
}

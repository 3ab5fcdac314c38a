/*
 * Resolver that builds an AvatarListItem.Presenter on the given cache, passing null as its second
 * argument.
 */
package app.avatar3;

import app.view2.Resolvers;

public final class HighlightFactory extends AvatarListItem.FactoryBase {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new AvatarListItem.Presenter(cache, null);
    }
}

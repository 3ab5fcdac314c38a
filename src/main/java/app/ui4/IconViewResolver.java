package app.ui4;

import app.view2.Resolvers;

/**
 * Resolver that builds an IconViewImpl on the given cache.
 */
public final class IconViewResolver extends IconView.IconType {
    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new IconView.IconViewImpl(cache);
    }
}

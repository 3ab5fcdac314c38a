/*
 * Resolver for IconView.IconType whose resolve2 builds a new IconView.IconViewImpl over the given
 * cache.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ActionFactory2 extends IconView.IconType {
    @Override
    public final Lookup resolve2(final Cache cache) {
        return new IconView.IconViewImpl(cache);
    }
}

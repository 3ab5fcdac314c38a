/*
 * Resolves the listing key by building a new LiveListingPage on the given cache each time it is
 * called.
 */
package app.ranking2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class LiveListingPageFactory extends ListingPageDescriptor {
    @Override
    public final Lookup resolve2(Cache cache) {
        return new LiveListingPage(cache);
    }
}

/*
 * Listing key whose resolver is a new LiveListingPageFactory, so resolving the key produces live
 * listing pages.
 */
package app.ranking2;

import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;

public final class ListingPageType extends Lookup.TypeKey {
    @Override
    public final Resolver createResolver() {
        return new LiveListingPageFactory();
    }
}

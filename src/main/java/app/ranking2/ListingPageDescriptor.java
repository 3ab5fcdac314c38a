/*
 * The final getType fixes each subclass resolver's type to ListingBasePage.PAGE_TYPE.
 */
package app.ranking2;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class ListingPageDescriptor implements Resolver {

    @Override
    public final TypeKey getType() {
        return ListingBasePage.PAGE_TYPE;
    }
}

/*
 * Resolves the coin amount presenter type to a TimestampPage built on the given cache.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class TimestampPageFactory extends TimestampScreen.TimestampDescriptor {

    @Override
    public final Lookup resolve2(final Cache cache) {
        // Built without coin sprites.
        return new TimestampScreen.TimestampPage(cache, null);
    }
}

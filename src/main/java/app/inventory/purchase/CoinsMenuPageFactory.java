/*
 * Resolver bound to the coins menu key that builds a CoinsMenuPage per cache.
 */
package app.inventory.purchase;

import app.view2.Resolvers;

public final class CoinsMenuPageFactory extends RefundPageBase {

    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new CoinsMenuPage(cache);
    }
}

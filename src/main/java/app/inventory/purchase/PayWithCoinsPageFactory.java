/*
 * Resolver for the pay-with-coins key; each resolve2 call builds a PayWithCoinsPresenter for the
 * given cache.
 */
package app.inventory.purchase;

import app.view2.Resolvers;

public final class PayWithCoinsPageFactory extends PayWithCoinsPage.PayWithCoinsPresenterType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PayWithCoinsPage.PayWithCoinsPresenter(cache);
    }
}

package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the admin promo presenter type to a new PromoDialog.
 */
public final class PurchaseDetailPageFactory implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return PurchaseDetailPage.factory;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new PurchaseDetailPage.PromoDialog(cache);
    }
}

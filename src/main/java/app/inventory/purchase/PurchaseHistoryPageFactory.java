package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the admin catalog presenter type to a new CatalogDialog.
 */
public final class PurchaseHistoryPageFactory implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return PurchaseHistoryPage.factory;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new PurchaseHistoryPage.CatalogDialog(cache);
    }
}

package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the redeem presenter type to a new RedeemDialog.
 */
public final class RedeemViewFactory implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return RedeemView.factory;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new RedeemView.RedeemDialog(cache);
    }
}

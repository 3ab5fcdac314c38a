package app.inventory.purchase;

import app.view2.Resolvers;

/**
 * Resolves the products presenter type to a new ProductsScreen2.
 */
public final class ModelPresenterFactory implements Resolvers.Resolver {

    @Override
    public final Resolvers.Lookup.TypeKey getType() {
        return ModelPresenter.factory;
    }

    @Override
    public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
        return new ProductsScreen2(cache);
    }
}

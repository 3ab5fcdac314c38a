package app.inventory.purchase;

import app.view2.Resolvers;

public final class PayWithCoinsPageFactory extends PayWithCoinsPage.PayWithCoinsPresenterType {
    @Override
    public final Resolvers.Lookup createLookup(Resolvers.Cache cache) {
        return new PayWithCoinsPage.PayWithCoinsPresenter(cache);
    }
}

/*
 * Resolver whose createLookup builds a new SpendCoinsPresenter for each cache it is given.
 */
package app.inventory.purchase;

import app.view2.Resolvers;

public final class SpendCoinsPageFactory extends SpendCoinsPage.SpendCoinsType {
    @Override
    public final Resolvers.Lookup createLookup(Resolvers.Cache cache) {
        return new SpendCoinsPage.SpendCoinsPresenter(cache);
    }
}

/*
 * Keeps no fields, and every resolve2 call creates a new PayWithCoinsPage.PayWithCoinsPresenter
 * from the cache argument alone.
 */
package app.factory;

import app.inventory.purchase.PayWithCoinsPage;
import app.view2.Resolvers;

public final class ViewFactory29 extends PayWithCoinsPage.PayWithCoinsPresenterType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new PayWithCoinsPage.PayWithCoinsPresenter(cache);
    }
}

/*
 * Returns a fresh RefundPage.RefundPresenter per call, constructed from the supplied cache only.
 */
package app.factory;

import app.inventory.purchase.RefundPage;
import app.view2.Resolvers;

public final class ViewFactory31 extends RefundPage.RefundPresenterType {
    @Override
    public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
        return new RefundPage.RefundPresenter(cache);
    }
}

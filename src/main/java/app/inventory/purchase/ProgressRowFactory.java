/*
 * Resolver whose resolve2 builds a RefundPage.RefundPresenter from the cache it is given.
 */
package app.inventory.purchase;

import app.view2.Resolvers;

public final class ProgressRowFactory extends RefundPage.RefundPresenterType {

    @Override
    public final Resolvers.Lookup resolve2( final Resolvers.Cache cache ) {
        return new RefundPage.RefundPresenter( cache );
    }
}

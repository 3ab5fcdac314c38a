/*
 * Resolver for VoucherListBase.TYPE; resolve2 ignores its cache and returns a new VoucherListImpl.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class VoucherListFactoryImpl extends VoucherList.VoucherListFactory {

    @Override
    public final Lookup resolve2( final Cache cache ) {
        return new VoucherList.VoucherListImpl();
    }
}

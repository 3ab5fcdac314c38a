/*
 * Resolver for VoucherRowBase.TYPE; resolve2 builds a VoucherRowImpl from the cache with a null
 * RenderProvider.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class VoucherRowFactoryImpl extends VoucherRow.VoucherRowFactory {

    @Override
    public final Lookup resolve2( final Cache cache ) {
        return new VoucherRow.VoucherRowImpl( cache, null );
    }
}

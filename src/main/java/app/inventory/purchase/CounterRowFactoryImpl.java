/*
 * Resolver that CounterRowBase.TYPE creates; resolve2 builds a CounterRowImpl from the cache with
 * no CoinSprites model.
 */
package app.inventory.purchase;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class CounterRowFactoryImpl extends CounterRow.CounterRowFactory {

    @Override
    public final Lookup resolve2( final Cache cache ) {
        return new CounterRow.CounterRowImpl( cache, null );
    }
}

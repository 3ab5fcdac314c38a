/*
 * Makes counter rows. Each resolve2 call pairs the given cache with the CoinSprites stored at
 * construction in a new CounterRow.CounterRowImpl, so every row receives the same sprites
 * reference.
 */
package app.factory;

import app.inventory.purchase.CoinSprites;
import app.inventory.purchase.CounterRow;
import app.view2.Resolvers;

public final class ComponentFactoryS1 extends CounterRow.CounterRowFactory {
   public final CoinSprites coinSprites;

   public ComponentFactoryS1(CoinSprites coinSprites) {
      this.coinSprites = coinSprites;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new CounterRow.CounterRowImpl(cache, this.coinSprites);
   }
}

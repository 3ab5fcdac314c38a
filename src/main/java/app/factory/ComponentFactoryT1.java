/*
 * Each resolve2 call returns a new CoinPurchasePage.CoinPurchaseContent built from the supplied
 * cache, and the factory holds no state.
 */
package app.factory;

import app.inventory.purchase.CoinPurchasePage;
import app.view2.Resolvers;

public final class ComponentFactoryT1 extends CoinPurchasePage.CoinPurchaseType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new CoinPurchasePage.CoinPurchaseContent(cache);
   }
}

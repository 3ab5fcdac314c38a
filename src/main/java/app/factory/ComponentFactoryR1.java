/*
 * Makes timestamp pages. Each resolve2 call wraps the given cache and the CoinSprites held since
 * construction in a new TimestampScreen.TimestampPage, so all pages receive the same sprites
 * reference.
 */
package app.factory;

import app.inventory.purchase.CoinSprites;
import app.inventory.purchase.TimestampScreen;
import app.view2.Resolvers;

public final class ComponentFactoryR1 extends TimestampScreen.TimestampDescriptor {
   public final CoinSprites coinSprites;

   public ComponentFactoryR1(CoinSprites coinSprites) {
      this.coinSprites = coinSprites;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new TimestampScreen.TimestampPage(cache, this.coinSprites);
   }
}

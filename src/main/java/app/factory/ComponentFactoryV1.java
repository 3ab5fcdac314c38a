/*
 * Each resolve2 call returns a new CoinsMenuPage built from the given cache, even though this
 * class extends RefundPageBase.
 */
package app.factory;

import app.inventory.purchase.CoinsMenuPage;
import app.inventory.purchase.RefundPageBase;
import app.view2.Resolvers;

public final class ComponentFactoryV1 extends RefundPageBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new CoinsMenuPage(cache);
   }
}

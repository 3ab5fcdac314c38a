/*
 * Each resolve2 call produces a new ItemListPage.ItemList from the given cache, and the factory
 * stores nothing.
 */
package app.factory;

import app.inventory.purchase.ItemListPage;
import app.view2.Resolvers;

public final class ComponentFactoryW2 extends ItemListPage.ItemListFactory {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ItemListPage.ItemList(cache);
   }
}

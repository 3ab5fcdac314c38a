package app.factory;

import app.ui3.ItemList;
import app.view2.Resolvers;

/**
 * Supplies ItemList content that is built from the cache alone.
 */
public final class ComponentFactoryW2 extends ItemList.ItemListTypeProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      // A new instance is made on every call.
      return new ItemList.ItemListContent(cache);
   }
}

/*
 * resolve2 returns a new ItemTree.ItemTreeImpl over the given cache on each call, and keeps no
 * state.
 */
package app.factory;

import app.chat.ItemTree;
import app.view2.Resolvers;

public final class ComponentFactoryS2 extends ItemTree.ItemTypeBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ItemTree.ItemTreeImpl(cache);
   }
}

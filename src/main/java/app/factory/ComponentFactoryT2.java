/*
 * Each resolve2 call creates a new InputScreenModule.InputScreenSession from the supplied cache
 * and the ThreePartLayout given at construction. Every session made here receives that same layout
 * reference.
 */
package app.factory;

import app.chat.InputScreenModule;
import layout.ThreePartLayout;
import app.view2.Resolvers;

public final class ComponentFactoryT2 extends InputScreenModule.InputItemType {
   public final ThreePartLayout threePartLayout;

   public ComponentFactoryT2(ThreePartLayout threePartLayout) {
      this.threePartLayout = threePartLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new InputScreenModule.InputScreenSession(cache, this.threePartLayout);
   }
}

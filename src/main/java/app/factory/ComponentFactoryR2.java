/*
 * resolve2 builds a new InputScreenModule.InputScreenSession on each call from the given cache and
 * the ThreePartLayout passed to the constructor. The final field keeps that layout reference fixed
 * for every session.
 */
package app.factory;

import app.chat.InputScreenModule;
import layout.ThreePartLayout;
import app.view2.Resolvers;

public final class ComponentFactoryR2 extends InputScreenModule.InputItemType {
   public final ThreePartLayout threePartLayout;

   public ComponentFactoryR2(ThreePartLayout threePartLayout) {
      this.threePartLayout = threePartLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new InputScreenModule.InputScreenSession(cache, this.threePartLayout);
   }
}

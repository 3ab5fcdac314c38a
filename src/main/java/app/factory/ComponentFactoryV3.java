/*
 * Each resolve2 call returns a new MapInfoScreen.MapInfoScreenImpl built on the given cache, and
 * the factory has no fields.
 */
package app.factory;

import app.bundle.MapInfoScreen;
import app.view2.Resolvers;

public final class ComponentFactoryV3 extends MapInfoScreen.MapInfoScreenFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new MapInfoScreen.MapInfoScreenImpl(cache);
   }
}

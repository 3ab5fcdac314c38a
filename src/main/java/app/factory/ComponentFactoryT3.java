/*
 * resolve2 returns a fresh ProgressScreen.ProgressScreenImpl built on the given cache, and the
 * factory keeps no state.
 */
package app.factory;

import app.bundle.ProgressScreen;
import app.view2.Resolvers;

public final class ComponentFactoryT3 extends ProgressScreen.ProgressScreenFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ProgressScreen.ProgressScreenImpl(cache);
   }
}

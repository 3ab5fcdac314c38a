/*
 * resolve2 makes a new AdditionalContentScreen.AdditionalContentScreenImpl on each call. It pairs
 * the caller's cache with the ViewSource fixed at construction, which every screen made here
 * receives.
 */
package app.factory;

import app.bundle.AdditionalContentScreen;
import layout.ViewSource;
import app.view2.Resolvers;

public final class ComponentFactoryU3 extends AdditionalContentScreen.AdditionalContentScreenFactoryBase {
   public final ViewSource viewSource;

   public ComponentFactoryU3(ViewSource viewSource) {
      this.viewSource = viewSource;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new AdditionalContentScreen.AdditionalContentScreenImpl(cache, this.viewSource);
   }
}

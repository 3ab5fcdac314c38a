/*
 * Creates bundle admin screens. Each resolve2 call combines the supplied cache with the
 * GameRowLayout fixed at construction in a new BundleAdminScreen.BundleScreenImpl, which receives
 * that shared layout reference.
 */
package app.factory;

import app.bundle.BundleAdminScreen;
import app.game3.GameRowLayout;
import app.view2.Resolvers;

public final class ComponentFactoryY3 extends BundleAdminScreen.BundlePresenterFactory {
   public final GameRowLayout gameRowLayout;

   public ComponentFactoryY3(GameRowLayout gameRowLayout) {
      this.gameRowLayout = gameRowLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new BundleAdminScreen.BundleScreenImpl(cache, this.gameRowLayout);
   }
}

/*
 * Builds game map controllers. Each resolve2 call combines the given cache with the GameRowLayout
 * stored at construction in a new GameMapView.GameMapController.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.GameMapView;
import app.view2.Resolvers;

public final class ComponentFactoryW extends GameMapView.GameMapFactoryBase {
   public final GameRowLayout gameRowLayout;

   public ComponentFactoryW(GameRowLayout gameRowLayout) {
      this.gameRowLayout = gameRowLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new GameMapView.GameMapController(cache, this.gameRowLayout);
   }
}

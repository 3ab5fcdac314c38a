/*
 * Builds city detail panels. Each resolve2 call wraps the given cache and the GameRowLayout held
 * since construction in a new CityDetailScreen.CityDetailPanel, sharing that layout.
 */
package app.factory;

import app.game3.GameRowLayout;
import app.ui.CityDetailScreen;
import app.view2.Resolvers;

public final class ComponentFactoryZ extends CityDetailScreen.PanelType {
   public final GameRowLayout gameRowLayout;

   public ComponentFactoryZ(GameRowLayout gameRowLayout) {
      this.gameRowLayout = gameRowLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new CityDetailScreen.CityDetailPanel(cache, this.gameRowLayout);
   }
}

/*
 * resolve2 creates a fresh GameDetailsPanel.GameDetailsPanelImpl from the given cache each time,
 * and the factory keeps no fields.
 */
package app.factory;

import app.ui.GameDetailsPanel;
import app.view2.Resolvers;

public final class ComponentFactoryT extends GameDetailsPanel.GameDetailsFactoryBase {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new GameDetailsPanel.GameDetailsPanelImpl(cache);
   }
}

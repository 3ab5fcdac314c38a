package app.factory;

import app.chat.ChatTray;
import layout.ThreePartLayout;
import app.view2.Resolvers;

/**
 * Supplies ChatTray lookups that are built from a cache and the three-part layout held here.
 */
public final class ComponentFactoryT2 extends ChatTray.ChatTrayFactoryBase {
   public final ThreePartLayout threePartLayout;

   public ComponentFactoryT2(ThreePartLayout threePartLayout) {
      this.threePartLayout = threePartLayout;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      // A new tray is made on each call, and all trays share one layout object.
      return new ChatTray.ChatTrayImpl(cache, this.threePartLayout);
   }
}

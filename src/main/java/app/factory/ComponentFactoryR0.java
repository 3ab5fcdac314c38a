/*
 * resolve2 creates a new ContentController.ContentPanel on each call. It combines the caller's
 * cache with the ViewFactory stored once at construction, which every panel it makes receives.
 */
package app.factory;

import layout.ViewFactory;
import app.upload2.ContentController;
import app.view2.Resolvers;

public final class ComponentFactoryR0 extends ContentController.ContentPanelType {
   public final ViewFactory viewFactory;

   public ComponentFactoryR0(ViewFactory viewFactory) {
      this.viewFactory = viewFactory;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ContentController.ContentPanel(cache, this.viewFactory);
   }
}

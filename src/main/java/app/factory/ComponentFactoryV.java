/*
 * Builds remove-content items. Each call to resolve2 creates a new
 * RemoveContentPanel.RemoveContentItem from the supplied cache and the ViewFactory held since
 * construction.
 */
package app.factory;

import layout.ViewFactory;
import app.upload2.RemoveContentPanel;
import app.view2.Resolvers;

public final class ComponentFactoryV extends RemoveContentPanel.RemoveContentTypeBase {
   public final ViewFactory viewFactory;

   public ComponentFactoryV(ViewFactory viewFactory) {
      this.viewFactory = viewFactory;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new RemoveContentPanel.RemoveContentItem(cache, this.viewFactory);
   }
}

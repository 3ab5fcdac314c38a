/*
 * Builds remove-content items. Each resolve2 call creates a new
 * RemoveContentPanel.RemoveContentItem from the given cache and the ViewFactory fixed at
 * construction.
 */
package app.factory;

import layout.ViewFactory;
import app.upload2.RemoveContentPanel;
import app.view2.Resolvers;

public final class ComponentFactoryQ2 extends RemoveContentPanel.RemoveContentTypeBase {
   public final ViewFactory viewFactory;

   public ComponentFactoryQ2(ViewFactory viewFactory) {
      this.viewFactory = viewFactory;
   }

   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new RemoveContentPanel.RemoveContentItem(cache, this.viewFactory);
   }
}

package app.factory;

import app.ui.TemplateListScreen;
import app.view2.Resolvers;

/**
 * Supplies TemplateList content that is built from the cache alone.
 */
public final class ComponentFactoryX extends TemplateListScreen.TemplateListProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      // A new content object is made on every call.
      return new TemplateListScreen.TemplateListContent(cache);
   }
}

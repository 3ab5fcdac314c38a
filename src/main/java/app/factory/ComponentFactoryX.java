/*
 * Each resolve2 call returns a new TemplatesScreen from the given cache, even though this class
 * extends TextEditorProvider.
 */
package app.factory;

import app.ui.TemplatesScreen;
import app.ui.TextEditorProvider;
import app.view2.Resolvers;

public final class ComponentFactoryX extends TextEditorProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new TemplatesScreen(cache);
   }
}

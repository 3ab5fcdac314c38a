/*
 * Makes every resolver subclass report the translation editor descriptor as its fixed type key.
 */
package app.translation;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class AbstractItemProvider implements Resolver {
   @Override
   public final TypeKey getType() {
      return TranslationEditorDescriptor.INSTANCE;
   }
}

/*
 * Resolver that builds a new ProfileEditorScreen.EditorController from the given cache; its type
 * key comes from EditorFactoryBase.
 */
package app.account3;

import app.view2.Resolvers;

public final class EditorScreenFactory extends ProfileEditorScreen.EditorFactoryBase {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ProfileEditorScreen.EditorController(cache);
   }
}

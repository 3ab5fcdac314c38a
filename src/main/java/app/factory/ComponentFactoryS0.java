/*
 * Each resolve2 call produces a fresh ContentScreen from the supplied cache, and this
 * FileTypeProvider subclass holds no fields.
 */
package app.factory;

import app.upload2.ContentScreen;
import app.upload2.FileTypeProvider;
import app.view2.Resolvers;

public final class ComponentFactoryS0 extends FileTypeProvider {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new ContentScreen(cache);
   }
}

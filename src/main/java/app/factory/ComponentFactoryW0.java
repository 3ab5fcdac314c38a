/*
 * resolve2 returns a new DocumentEditor.DocumentPane over the supplied cache on each call, and no
 * state is kept.
 */
package app.factory;

import app.editor2.DocumentEditor;
import app.view2.Resolvers;

public final class ComponentFactoryW0 extends DocumentEditor.DocumentPaneType {
   @Override
   public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
      return new DocumentEditor.DocumentPane(cache);
   }
}

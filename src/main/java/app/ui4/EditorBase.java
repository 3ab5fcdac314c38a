/*
 * Abstract ChildLookup base that owns the TYPE key; that key's resolver is EditorFactory, whose
 * resolve2 builds a PreviewPanel.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.ViewDelegate.ChildLookup;

public abstract class EditorBase extends ChildLookup {
  public static final TypeKey TYPE = new TypeKey() {
    
    @Override
    public Resolver createResolver() {
      return new EditorFactory();
    }
  };
  
  public EditorBase(Cache cache) {
    super(cache);
  }
}

package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.Resolver;
import app.view2.Lookup.ViewLookup.TypeKey;
import app.view2.ViewDelegate.ChildLookup;

/**
 * Base for editors resolved through TYPE; the key's resolver builds PreviewPanel instances via
 * EditorFactory.
 */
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

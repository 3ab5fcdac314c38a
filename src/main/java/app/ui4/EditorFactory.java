package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolves EditorBase.TYPE to a new PreviewPanel for the given cache.
 */
public final class EditorFactory extends EditorTypeBase {
  
  @Override
  public final ViewLookup resolve(Cache cache) {
    return new PreviewPanel(cache);
  }
}

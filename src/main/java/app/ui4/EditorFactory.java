/*
 * Resolver for EditorBase.TYPE that builds a new PreviewPanel on the given cache for each call.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class EditorFactory extends EditorTypeBase {
  
  @Override
  public final Lookup resolve2(Cache cache) {
    return new PreviewPanel(cache);
  }
}

/*
 * Resolver under PageView.ViewTypeProvider; each resolve2 call builds a new PageToolbar, not using
 * the cache.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class PageToolbarType extends PageView.ViewTypeProvider {
  
  @Override
  public final Lookup resolve2(Cache cache) {
    return new PageView.PageToolbar();
  }
}

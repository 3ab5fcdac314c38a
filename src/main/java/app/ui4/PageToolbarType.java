package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolver that builds a PageToolbar; the cache argument is not used.
 */
public final class PageToolbarType extends PageToolbarView.ViewTypeProvider {
  
  @Override
  public final ViewLookup resolve(Cache cache) {
    return new PageToolbarView.PageToolbar();
  }
}

/*
 * Resolver for ContentPanelBase.TYPE; it creates a ContentPanel for the cache and passes null as
 * the view factory.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ContentPanelTypeImpl
  extends ContentController.ContentPanelType
{
  @Override
  public final Lookup resolve2(Cache cache)
  {
    return new ContentController.ContentPanel(cache, null);
  }
}

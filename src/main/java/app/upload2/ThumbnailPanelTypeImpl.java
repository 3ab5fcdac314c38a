/*
 * Resolver for ThumbnailPanelBase.TYPE; it builds a ThumbnailPanel and passes null as the view
 * factory.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ThumbnailPanelTypeImpl
  extends ThumbnailController.ThumbnailPanelType
{
  @Override
  public final Lookup resolve2(Cache cache)
  {
    return new ThumbnailController.ThumbnailPanel(cache, null);
  }
}

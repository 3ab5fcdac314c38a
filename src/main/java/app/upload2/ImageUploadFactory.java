/*
 * Creates an ImageUploadPanel for each cache it is asked to resolve.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ImageUploadFactory
  extends ImageUploadType
{
  @Override
  public final Lookup resolve2(Cache cache)
  {
    return new ImageUploadPanel(cache);
  }
}

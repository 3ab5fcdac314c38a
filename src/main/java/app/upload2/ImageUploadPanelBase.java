/*
 * Base for the image upload panel. Its TYPE key creates an ImageUploadFactory, which builds a new
 * ImageUploadPanel for each cache.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;

public abstract class ImageUploadPanelBase
  extends ViewDelegate.ChildLookup
{
  public static final TypeKey TYPE = 
    new TypeKey()
    {
      @Override
      public final Resolver createResolver() {
        return new ImageUploadFactory();
      }
    };

  public ImageUploadPanelBase(Cache cache) { super(cache); }
}

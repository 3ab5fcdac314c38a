/*
 * Resolver base that gives ImageUploadFactory the type key ImageUploadPanelBase.TYPE.
 */
package app.upload2;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class ImageUploadType
  implements Resolver
{
  @Override
  public final TypeKey getType()
  {
    return ImageUploadPanelBase.TYPE;
  }
}

/*
 * Key whose resolver is a FilePickerFactory, which builds FilePickerPanel instances.
 */
package app.upload2;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public final class FilePickerBaseType
  extends TypeKey
{
  @Override
  public final Resolver createResolver()
  {
    return new FilePickerFactory();
  }
}

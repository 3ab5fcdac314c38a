/*
 * Resolver base that ties its subclasses to FilePickerBase.TYPE.
 */
package app.upload2;

import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;

public abstract class FilePickerType
  implements Resolver
{
  @Override
  public final TypeKey getType()
  {
    return FilePickerBase.TYPE;
  }
}

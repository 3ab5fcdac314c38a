/*
 * Creates a new FilePickerPanel for each cache it resolves against.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class FilePickerFactory
  extends FilePickerType
{
  @Override
  public final Lookup resolve2(Cache cache)
  {
    return new FilePickerPanel(cache);
  }
}

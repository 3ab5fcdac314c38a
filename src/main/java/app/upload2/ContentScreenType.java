/*
 * Resolver step that builds a new ContentScreen bound to the given cache.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class ContentScreenType
  extends FileTypeProvider
{
  @Override
  public final Lookup resolve2(Cache cache)
  {
    return new ContentScreen(cache);
  }
}

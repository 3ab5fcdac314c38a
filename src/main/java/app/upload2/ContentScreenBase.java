/*
 * Base for the content screen. Its TYPE key creates a ContentScreenType resolver, which builds a
 * ContentScreen for each cache it is given.
 */
package app.upload2;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;

public abstract class ContentScreenBase
  extends ViewDelegate.ChildLookup
{
  public static final TypeKey TYPE = 
    new TypeKey()
    {
      @Override
      public final Resolver createResolver() {
        return new ContentScreenType();
      }
    };

  public ContentScreenBase(Cache cache) { super(cache); }
}

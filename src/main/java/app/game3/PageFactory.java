package app.game3;

import app.view2.Resolvers;

/**
 * Supplies a Profile.PageState for each cache.
 */
public final class PageFactory
extends Profile.PageBase
{
  @Override
  public final
  Resolvers.Lookup resolve2(final Resolvers.Cache a)
  {
    return new Profile.PageState(a);
  }
}

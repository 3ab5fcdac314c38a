package app.games;

import app.view2.Resolvers;

/** Resolver for HomeView. */

public final class HomeViewCreator extends HomeViewFactory
{
  /** Return a manufacturer for this type. */

  @Override public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
    { return new HomeView(cache); }
}

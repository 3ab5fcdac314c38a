/*
 * Creates a GameDetailsViewImpl bound to the given cache when GameDetailsViewBase's type key
 * resolves.
 */
package app.games;

import app.view2.Resolvers;

/** Resolver for GameDetailsViewImpl. */

public final class GameDetailsViewCreator extends GameDetailsView.GameDetailsViewFactory
{
  @Override public final Resolvers.Lookup resolve2(Resolvers.Cache a)
    { return new GameDetailsView.GameDetailsViewImpl(a); }
}

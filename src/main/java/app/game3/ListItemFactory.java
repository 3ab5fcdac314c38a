/*
 * Resolver that creates a new DisjoinController.DisjoinPresenter over the given shared cache on
 * each resolve.
 */
package app.game3;

import app.view2.Resolvers;

public final class ListItemFactory
  extends DisjoinController.DisjoinBase
{
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache ssv2SharedCache)
  {
    return new DisjoinController.DisjoinPresenter(ssv2SharedCache);
  }
}

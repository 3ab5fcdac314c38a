/*
 * Resolver that creates a new CompetitionScreen over the shared cache, filed under the BaseRowView
 * type key.
 */
package app.game3;

import app.view2.Resolvers;

public final class GameRowFactory
  extends BaseScreenFactory
{
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache ssv2SharedCache)
  {
    return new CompetitionScreen(ssv2SharedCache);
  }
}

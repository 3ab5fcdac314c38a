/*
 * Type key for BaseRowView rows whose resolver is a new GameRowFactory on each call.
 */
package app.game3;

import app.view2.Resolvers;

public final class BaseRowViewType
  extends Resolvers.Lookup.TypeKey
{
  @Override
  public final Resolvers.Resolver createResolver()
  {
    return new GameRowFactory();
  }
}

/*
 * The resolver behind TurnOptionsBase.FACTORY; each resolve2 call returns a new TurnOptionsState
 * for the given cache.
 */
package app.game3;

import app.view2.Resolvers;

public final
class TurnOptionsFactory
extends TurnOptions.TurnOptionsType
{
  @Override
  public final
  Resolvers.Lookup resolve2(final Resolvers.Cache a)
  {
    return new TurnOptions.TurnOptionsState(a);
  }
}

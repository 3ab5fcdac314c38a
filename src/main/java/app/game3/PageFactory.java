/*
 * The resolver that GameInfoPanelBase.FACTORY's key creates; each resolve2 call returns a new
 * state bound to the given cache.
 */
package app.game3;

import app.view2.Resolvers;

/**
 * Supplies a GameInfoPanel.GameInfoPanelState for each cache.
 */
public final class PageFactory
extends GameInfoPanel.GameInfoPanelType
{
  @Override
  public final
  Resolvers.Lookup resolve2(final Resolvers.Cache a)
  {
    return new GameInfoPanel.GameInfoPanelState(a);
  }
}

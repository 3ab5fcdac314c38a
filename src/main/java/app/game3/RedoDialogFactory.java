/*
 * Resolver that creates a new RedoTurnPanel.RedoDialogItem over the shared cache;
 * RedoPanelBase.FACTORY hands out this factory.
 */
package app.game3;

import app.view2.Resolvers;

public final class RedoDialogFactory
  extends RedoTurnPanel.RedoItemFactory
{
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache ssv2SharedCache)
  {
    return new RedoTurnPanel.RedoDialogItem(ssv2SharedCache);
  }
}

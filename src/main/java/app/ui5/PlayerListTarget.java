/*
 * Info component target that points back at its PlayerInfoPresenter, whose model SelectionAction
 * reads.
 */
package app.ui5;

public final class PlayerListTarget implements PlayerInfoPresenter.PlayerInfoComponent.Target
{
   public final PlayerInfoPresenter presenter;

   public PlayerListTarget(PlayerInfoPresenter infoPresenter)
   {
      presenter = infoPresenter;
   }
}

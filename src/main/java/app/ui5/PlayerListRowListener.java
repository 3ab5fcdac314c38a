/*
 * Info model installed by PlayerListView. It keeps the PresenterListener so that SelectionAction
 * can reach the owning PlayerListPresenter from an info presenter.
 */
package app.ui5;

import app.channel2.ChannelSpec;

public final class PlayerListRowListener implements PlayerInfoPresenter.PlayerInfoModel<ChannelSpec>
{
   public final PlayerListPresenter.PlayerListComponent.Listener listener;

   public PlayerListRowListener(PlayerListPresenter.PresenterListener presenterListener)
   {
      listener = presenterListener;
   }
}

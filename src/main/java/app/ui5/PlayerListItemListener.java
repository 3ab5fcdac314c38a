/*
 * Progress view listener that stores the list presenter's PresenterListener, linking the progress
 * view back to the row presenter that created it.
 */
package app.ui5;

public final class PlayerListItemListener implements ProgressView.ProgressViewListener<Object>
{
   public final PlayerListPresenter.PlayerListComponent.Listener listener;

   public PlayerListItemListener(PlayerListPresenter.PresenterListener presenterListener)
   {
      listener = presenterListener;
   }
}

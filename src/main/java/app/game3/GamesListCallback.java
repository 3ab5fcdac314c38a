/*
 * Main-thread callback for a plain games-list load. On success it wraps the RoomData in a
 * RoomSnapshot and hands it to GameListPanel.populate with the live-flash and slow time controls
 * and both kinds enabled. On failure it replaces the panel's content with a translated error card
 * and logs the exception at debug level.
 */
package app.game3;

import account.UserId;
import app.daemon.ManagerSet;
import app.log2.Log2;
import app.match.RoomData;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import clock.TimeControl;
import markup.Translations;

public final class GamesListCallback
  extends Callback.MainThreadCallback
{
  public final GameListScreen.GameListPanel view;
  public final ManagerSet game;
  public final UserId player;
  public final boolean hasLive;
  public final boolean hasSlow;
  
  public GamesListCallback(GameListScreen.GameListPanel view, ManagerSet game)
  {
    this.view = view;this.game = game;
    // player is always null here, so the filter passed to populate is null rather than JOINED.
    this.player = null;
    // Both live and slow games are always requested for display by this callback.
    this.hasLive = true;this.hasSlow = true;
  }
  
  @Override
  public final void dispatchSuccess(Object o)
  {
    RoomData result = (RoomData)o;
    GameListScreen.GameListPanel.populate(this.view, this.game, null, this.player != null ? RoomLoader.ViewFilter.JOINED : null, 
      RoomSnapshot.create(result), TimeControl.LIVE_FLASH, TimeControl.SLOW, this.hasLive, this.hasSlow);
  }
  
  @Override
  public final void dispatchFailure(Exception e)
  {
    GameListScreen.GameListPanel panel = this.view;
    // Clears the root layout first so the error card replaces the list instead of being appended
    // below it.
    panel.rootLayout.removeAllChildren();
    Log2.debugError("Error loading games list.", e);
    panel.rootLayout.addLastChild(ErrorDialogs.createTextCard(Translations.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
  }
}

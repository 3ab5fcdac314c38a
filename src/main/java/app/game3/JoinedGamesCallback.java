/*
 * Main-thread callback that fills a games list from a RoomSnapshot using the caller's joined flag,
 * join filter and live or slow switches. The time controls are fixed at construction to live-flash
 * and slow. On failure it swaps the panel's content for a translated error card and logs the
 * exception at debug level.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.log2.Log2;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import clock.TimeControl;
import markup.Translations;

public final class JoinedGamesCallback
  extends Callback.MainThreadCallback
{
  public final GameListScreen.GameListPanel view;
  public final ManagerSet game;
  /**
   * Boxed so a null can be passed through unchanged to populate.
   */
  public final Boolean joined;
  public final RoomLoader.ViewFilter joinState;
  public final TimeControl liveStyle;
  public final TimeControl slowStyle;
  public final boolean hasLive;
  public final boolean hasSlow;
  
  public JoinedGamesCallback(GameListScreen.GameListPanel view, ManagerSet game, Boolean joined, RoomLoader.ViewFilter joinState, boolean hasLive, boolean hasSlow) {
    // The time controls are fixed here rather than taken as parameters, so every instance uses
    // live-flash and slow.
    TimeControl live = TimeControl.LIVE_FLASH;
    TimeControl slow = TimeControl.SLOW;
    this.view = view;this.game = game;
    this.joined = joined;this.joinState = joinState;
    this.liveStyle = live;this.slowStyle = slow;
    this.hasLive = hasLive;this.hasSlow = hasSlow;
  }
  
  @Override
  public final void dispatchSuccess(Object o)
  {
    // The result must already be a RoomSnapshot; it is passed on without being wrapped.
    RoomSnapshot result = (RoomSnapshot)o;
    GameListScreen.GameListPanel.populate(this.view, this.game, this.joined, this.joinState, result, this.liveStyle, this.slowStyle, this.hasLive, this.hasSlow);
  }
  
  @Override
  public final void dispatchFailure(Exception e)
  {
    GameListScreen.GameListPanel panel = this.view;
    // Clears the root layout first so only the error card remains.
    panel.rootLayout.removeAllChildren();
    Log2.debugError("Error loading games list.", e);
    panel.rootLayout.addLastChild(ErrorDialogs.createTextCard(Translations.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")), true);
  }
}

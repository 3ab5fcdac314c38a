/*
 * Opens a games list when the toggle deactivates. Picking a game closes the owning profile dialog
 * and opens a link built from the room id, tournament key and game record key through the status
 * manager.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.game3.GameListScreen;
import app.game3.GamesListScreen;
import app.menu3.Dropdown;
import app.standings.GameId;
import app.standings.GameRecord;
import app.standings.TournamentEntry;
import app.ui6.Layouts;
import clock.TimeControl;
import game.room.GameRoom;

public final class ClanJoinAction extends Dropdown.ToggleAdapter {
   public final ProfileDialog.Owner screen;

   @Override
   public void onDeactivate() {
      // The selection callback closes the screen before it opens the link, so the dialog is
      // already gone when the link is handled.
      GamesListScreen.GamesListCallback listCallback = new GamesListScreen.GamesListCallback() {
         @Override
         public void onGameSelected(GameRoom gameRoom, TournamentEntry tournamentEntry, GameRecord gameRecord) {
            screen.close();
            String uri = GameId.toGameUri(gameRoom.roomInfo.roomId, tournamentEntry.key, gameRecord.key);
            ((ManagerSetImpl)screen.managers).getStatus().openLink(uri);
         }
      };
      GameListScreen.JoinMode joinMode = GameListScreen.JoinMode.JOINED;
      TimeControl timeControl = TimeControl.LIVE_FLASH;
      GamesListScreen list = new GamesListScreen();
      // The list is set up with the owner's managers and user, then gets its selection callback,
      // and only then is shown on the overlay.
      list.lookup.joinGame(screen.managers,
         screen.user);
      list.callback = listCallback;
      Layouts.debugOverlay.show(list);
   }

   public ClanJoinAction(ProfileDialog.Owner screen) {
      this.screen = screen;
   }
}

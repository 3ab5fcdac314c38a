package app.account;

import brackets.BracketScreen;
import app.ui6.Layouts;
import ids.RoundRef;
import rooms.TournamentRoom;
import app.view2.Resolvers;
import game.room.GameRoom;
import game.room.MatchLoader;
import app.widget2.Widget;
import app.menu3.Dropdown;
import ui.menu.ScrollPanel;

/**
 * Opens the bracket screen for the room's current round, then dismisses the popup that opened it.
 */
public final class TournamentSetupTask extends Dropdown.ToggleAdapter {
   public final TournamentRoom room;
   public final ScrollPanel popup;

   public TournamentSetupTask(TournamentRoom room, ScrollPanel popup) {
      this.room = room;
      this.popup = popup;
   }

   @Override
   public final void onDeactivate() {
      TournamentRoom room = this.room;
      RoundRef round = room.getState().round;
      // With no current round, the popup is only dismissed.
      if (round != null) {
         GameRoom gameRoom = room.getEntry(room.getState().tournament.id).data;
         MatchLoader loader = new MatchLoader<>(gameRoom, round);
         BracketScreen.ScreenType type = BracketScreen.TYPE;
         BracketScreen screen = (BracketScreen)Resolvers.sharedCache.get(type);
         screen.open(null, loader, null);
         Widget root = Layouts.debugOverlay;
         screen.draw(root, root.getWidth() / 2, root.getHeight() / 2);
      }

      this.popup.hide();
   }
}

/*
 * The Tournament button action. When the room has a focus item, it loads that round from the room
 * page named by the focus play's room id into the shared BaseRowView, then draws the view centred
 * on the debug overlay. The calling popup is hidden in every case.
 */
package app.account;

import app.game3.BaseRowView;
import app.ui6.Layouts;
import app.standings.TournamentEntry;
import app.match.RoomSnapshot;
import app.view2.Resolvers;
import game.room.GameRoom;
import game.room.MatchLoader;
import app.widget2.Widget;
import app.menu3.Dropdown;
import ui.menu.ScrollPanel;

public final class TournamentSetupTask extends Dropdown.ToggleAdapter {
   public final RoomSnapshot room;
   public final ScrollPanel popup;

   public TournamentSetupTask(RoomSnapshot room, ScrollPanel popup) {
      this.room = room;
      this.popup = popup;
   }

   @Override
   public final void onDeactivate() {
      RoomSnapshot room = this.room;
      TournamentEntry round = room.getStatus().focusItem;
      // A null focus item skips the round view entirely, and only the popup is closed.
      if (round != null) {
         GameRoom gameRoom = room.getPage(room.getStatus().focusPlay.roomId);
         MatchLoader loader = new MatchLoader<>(gameRoom, round);
         Resolvers.Lookup.TypeKey type = BaseRowView.FACTORY;
         BaseRowView screen = (BaseRowView)Resolvers.sharedCache.get(type);
         // Bound before draw, with null for the other two arguments.
         screen.bindView(null, loader, null);
         Widget root = Layouts.debugOverlay;
         // Drawn at the overlay's centre; for example, a 1280 by 720 root gives 640, 360.
         screen.draw(root, root.getWidth() / 2, root.getHeight() / 2);
      }

      this.popup.hide();
   }
}

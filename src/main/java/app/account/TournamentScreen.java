/*
 * Shows a popup for an ongoing fast tournament in the foreground room. draw does nothing when
 * there is no foreground room snapshot; otherwise it builds a centred scroll panel with a message
 * and two buttons. The Tournament button opens the round view through TournamentSetupTask. The Go
 * to Game button opens a game link built from the room's focus data, and is enabled only while a
 * focus filter exists and the scene does not own the room. The message variant follows the same
 * two checks, and setContext must be called before draw.
 */
package app.account;

import app.daemon.ManagerSet;
import app.util.CommonUtils;
import app.daemon.ManagerSetImpl;
import app.account.SessionFactory;
import app.ui6.Layouts;
import markup.MarkupUtils;
import markup.Translations;
import app.standings.GameId;
import game.lobby.GameSummary;
import app.network.ForegroundState;
import ui.layout2.CenteredPanel;
import app.match.RoomSnapshot;
import app.factory.SceneHost;
import app.view2.Resolvers;
import app.font.StyleParser;
import app.ui9.EnabledState;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.util.CommonUtils;
import graphics.FrameEvent;
import app.widget2.Widget;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import ui.menu.ScrollPanel;

public final class TournamentScreen extends TournamentScreenBase {
   /**
    * Must be set before draw; both draw and the Go to Game button dereference it through
    * ManagerSetImpl casts.
    */
   public ManagerSet context;

   public TournamentScreen(Resolvers.Cache context) {
      super(context);
   }

   @Override
   public final void setContext(ManagerSet context) {
      this.context = context;
   }

   @Override
   public final void draw(Widget container, int x, int y) {
      // The snapshot for the foreground state; null means there is no room, and then no popup is
      // built.
      final RoomSnapshot room = ((ManagerSetImpl)this.context).network.roomManager.getSnapshot(ForegroundState.FG);
      if (room != null) {
         StyleParser popupSkin = this.resolveType();
         CenteredPanel popupStyle = new CenteredPanel(popupSkin);
         final ScrollPanel popup = new ScrollPanel(popupStyle, null);
         LabelWidget tournamentStyle = this.resolveType().createLabelWidget();
         String tournamentText = Translations.translate("Tournament[i18n]: Tournament");
         Dropdown tournamentButton = new Dropdown(tournamentStyle, tournamentText, null);
         // Receives the captured room snapshot and the popup, so it can open the round view and
         // then close this popup.
         tournamentButton.listener = new TournamentSetupTask(room, popup);
         LabelWidget gameStyle = this.resolveType().createLabelWidget();
         String gameText = Translations.translate("GoToGame[i18n]: Go to Game");
         Dropdown gameButton = new Dropdown(gameStyle, gameText, null) {
            @Override
            public final void updateHover(FrameEvent frame) {
               // Re-reads the current foreground snapshot on each hover update instead of using
               // the captured one, so enablement follows changes to the room.
               RoomSnapshot currentRoom = ((ManagerSetImpl)TournamentScreen.this.context).network.roomManager.getSnapshot(ForegroundState.FG);
               if (currentRoom != null) {
                  // Enabled with highlight only when the scene does not own the room and a focus
                  // filter exists; a null snapshot leaves the state unchanged.
                  if (!SceneHost.SceneGlobals.isOwnedBy(currentRoom) && currentRoom.getStatus().focusFilter != null) {
                     this.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
                  } else {
                     this.setEnabledState(EnabledState.DISABLED);
                  }
               }
            }
         };
         gameButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
               // Uses the snapshot captured when the popup was built, not the current one, so the
               // link reflects that room.
               RoomSnapshot targetRoom = room;
               // Without a focus filter no link is opened, but the popup is still hidden.
               if (targetRoom.getStatus().focusFilter != null) {
                  // The game URI combines the focus play's room id, the focus item key and the
                  // focus filter key.
                  String gameId = GameId.toGameUri(targetRoom.getStatus().focusPlay.roomId, targetRoom.getStatus().focusItem.key, targetRoom.getStatus().focusFilter.key);
                  ((ManagerSetImpl)TournamentScreen.this.context).getStatus().openLink(gameId);
               }

               popup.hide();
            }
         };
         // Three cases, checked in order: if the scene owns the room the playing text is used,
         // otherwise a missing focus filter selects the pending text, otherwise the active text.
         String messageKey;
         if (SceneHost.SceneGlobals.isOwnedBy(room)) {
            messageKey = "FastTournamentGamePlayingETC[i18n]: You are in an ongoing {0} tournament. Make sure to look for upcoming rounds if you advanced!";
         } else if (room.getStatus().focusFilter == null) {
            messageKey = "FastTournamentGamePendingETC[i18n]: You are in an ongoing {0} tournament. Make sure to go to the round when it is ready!";
         } else {
            messageKey = "FastTournamentGameActiveETC[i18n]: You are in an ongoing {0} tournament. Go to the game and play the tournament round!";
         }

         // The {0} placeholder is filled with the fast game label.
         String message = Translations.translateFormat(messageKey, GameSummary.FAST_LABEL);
         StyleParser labelSkin = this.resolveType();
         LabelView labelStyle = CommonUtils.createSecond(labelSkin, labelSkin);
         CharSequence text = MarkupUtils.sanitize(message);
         TextElement label = new TextElement(labelStyle, text);
         ContainerWidget[] rows = new ContainerWidget[2];
         // The first row holds the label in a box sized 0 by 70 with 8 padding; the second row
         // puts the two buttons side by side.
         rows[0] = Layouts.withPadding(8, Layouts.sizedBox(0, 70, label));
         ContainerWidget[] buttons = new ContainerWidget[]{tournamentButton, gameButton};
         rows[1] = new Layouts.HorizontalSpannedBox("--", buttons);
         popup.setContentView(Layouts.sizedBox(340, 0, new Layouts.VerticalSpannedBox("..", rows)));
         // Shown on the debug overlay rather than drawn into the given container.
         Layouts.debugOverlay.show(popup);
      }
   }
}

/*
 * Opens the open-rooms dialog for the session's logged-in user when its button is clicked. It
 * first checks that a user is logged in and that the account mode's ordinal is above 2; otherwise
 * it shows a translated error and stops. It then loads the shared OpenRoomsViewBase with the
 * session and two fixed time controls, LIVE_FLASH and SLOW, and draws it centred on the overlay.
 */
package app.ui;

import clock.TimeControl;
import app.ui4.ActionButton;
import app.games.OpenRoomsView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class JoinGameAction implements ActionButton.Listener {

  public final TimeControl liveMode;
  public final TimeControl officialMode;
  public final ManagerSet session;

  public JoinGameAction(ManagerSet session) {
    this.session = session;
    this.liveMode = TimeControl.LIVE_FLASH;
    this.officialMode = TimeControl.SLOW;
  }

  @Override
  public final void onClick() {
    var session = this.session;
    var p = ((ManagerSetImpl) session).network.userManager.loginUser;
    // The null check must come before the mode check, because the mode check dereferences the
    // user.
    if (p == null) {
      ErrorDialogs.showErrorMessage(Translations.translate(
          "NoLoggedInAccountFoundETC[i18n]: No logged in account found."), null);
      return;
    } else if (p.mode.ordinal() <= 2) {
      // the first three account modes are refused
      ErrorDialogs.showErrorMessage(Translations.translate(
          "BannedAccountsCannotJoinGamesETC[i18n]: Banned accounts cannot join games."), null);
      return;
    }

    var dialog = (OpenRoomsView.OpenRoomsViewBase) Resolvers.sharedCache
        .get(OpenRoomsView.OpenRoomsViewBase.TYPE);
    // The dialog is loaded before it is drawn at the overlay's centre; for example, an 800 by 600
    // overlay gives (400, 300).
    dialog.load(session, liveMode, officialMode);

    var debugger = Layouts.debugOverlay;
    dialog.draw(debugger, debugger.width / 2, debugger.height / 2);
  }
}

/*
 * Search-button action: on deactivate it opens a new SearchUtilityWindow, loads its search
 * presenter with the blocking presenter's session and target, sets the search type to PEER, and
 * shows the window.
 */
package app.blocking;

import account.UserId;
import app.account3.SearchUtilityWindow;
import app.daemon.ManagerSet;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.PainterDelegate;

public final class ShareWithPeerAction extends Dropdown.ToggleAdapter {
    public final BlockingScreen.BlockingPresenter presenter;

    @Override
    public final void onDeactivate () {
      BlockingScreen.BlockingPresenter owner = this.presenter;
      ManagerSet session = owner.session;
      UserId target = owner.target;
      UserId.UserType type = UserId.UserType.PEER;
      PainterDelegate window = new SearchUtilityWindow();
      // The window's delegate is cast to SearchPresenter; both calls happen before the window is
      // shown.
      SearchUtilityWindow.SearchPresenter state = (SearchUtilityWindow.SearchPresenter) window.delegate;
      state.showResults(session, target);
      state.setSearchType(type);
      Layouts.debugOverlay.show(window);
    }

    public ShareWithPeerAction (BlockingScreen.BlockingPresenter presenter) {
      this.presenter = presenter;
    }
}

/*
 * On release of the search button, opens a clan search window. The window's presenter gets the
 * session and principal, the CLAN search type and a translated Join label, and a
 * JoinDialogListener is attached before the window is shown.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.PainterDelegate;
import markup.Translations;

public final class JoinClickListener extends Dropdown.ToggleAdapter {

    public final ClanMembershipScreen.ClanMembershipContent content;

    public JoinClickListener(ClanMembershipScreen.ClanMembershipContent content) {
        super();
        this.content = content;
    }

    @Override
    public final void onDeactivate() {
        SearchUtilityWindow window = new SearchUtilityWindow();
        // The session is read from the content at click time, so setSession must already have run.
        ManagerSet session = this.content.clanSession;
        UserId principal = ((ManagerSetImpl) session).network.cachingManager.getPrincipal();
        PainterDelegate.DrawLookup presenter = window.delegate;
        ((SearchUtilityWindow.SearchPresenter) presenter).showResults(session, principal);
        UserId.UserType searchType = UserId.UserType.CLAN;
        ((SearchUtilityWindow.SearchPresenter) presenter).setSearchType(searchType);
        String joinText = Translations.translate("Join[i18n]: Join");
        ((SearchUtilityWindow.SearchPresenter) presenter).setSearchText(joinText);
        // Keeps this listener and the window, which JoinRequestCallback later uses to close the
        // window and refresh the content.
        window.listener = new JoinDialogListener(this, window);
        Layouts.debugOverlay.show(window);
    }
}

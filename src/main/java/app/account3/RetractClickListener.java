/*
 * When the retract button is released, shows a please-wait dialog, then asks the session's
 * caching-manager delegate to retract the request for the selected clan and the principal.
 * RetractCallback dismisses the dialog when the result arrives.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;
import app.network.CachingManager;
import app.remote.session.SessionListener;
import app.ui6.ErrorDialogs;

public final class RetractClickListener extends Dropdown.ToggleAdapter {

    public final ClanMembershipScreen.ClanMembershipContent content;

    public RetractClickListener(ClanMembershipScreen.ClanMembershipContent content) {
        super();
        this.content = content;
    }

    @Override
    public final void onDeactivate() {
        ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait("retracting[i18n]: retracting", new StringBuilder(), "...",
                false);
        ClanMembershipScreen.ClanMembershipContent screen = this.content;
        CachingManager network = ((ManagerSetImpl) screen.clanSession).network.cachingManager;
        RetractCallback callback = new RetractCallback(this, dialog);
        // The clan id comes from the profile shown in the join section, so the retract targets
        // whichever clan that view currently holds.
        UserId clanId = screen.selectionSection.user.user;
        UserId principal = ((ManagerSetImpl) screen.clanSession).network.cachingManager.getPrincipal();
        ((SessionListener) network.delegate).onTransferDone(callback, clanId, principal);
    }
}

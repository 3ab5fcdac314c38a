/*
 * Handles the I/O link on a member row by opening an access statistics popup in the debug overlay.
 * The popup's view gets the callback's manager set and the row's account, and any user the popup
 * selects goes to the content's user selection listener. A new controller and listener are created
 * on every click.
 */
package app.cheat;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.menu3.LinkText;
import app.ui6.Layouts;

public final class IoClickListener implements LinkText.LinkListener {
    public final CheatReportCallback owner;
    public final Account row;

    public IoClickListener(CheatReportCallback owner, Account account) {
        this.owner = owner;
        this.row = account;
    }

    @Override
    public final void onLinkClicked(String url) {
        ManagerSet manager = owner.manager;
        AccessStatsController.SelectionListener listener = new AccessStatsController.SelectionListener() {
            @Override
            public final void onGameSelected(UserId userId) {
                owner.outer.listener.onUserSelected(userId);
            }
        };
        AccessStatsController controller = new AccessStatsController();
        // The controller's delegate must be an AccessStatsViewBase, or the cast throws before
        // anything is shown.
        AccessStatsController.AccessStatsViewBase args = (AccessStatsController.AccessStatsViewBase) controller.delegate;
        args.setAccount(manager);
        args.setEntry(row);
        // The listener is attached before show so a selection made right away is not lost.
        controller.listener = listener;
        Layouts.debugOverlay.show(controller);
    }
}

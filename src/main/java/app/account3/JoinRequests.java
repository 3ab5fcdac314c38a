package app.account3;

import account.UserId;
import app.account.Refresher;
import app.daemon.ManagerSet;

/**
 * Rows of users who asked to join: handling a row's request opens that user's profile for the
 * session, where the request is answered.
 */
public final class JoinRequests {

    /**
     * The list a request row belongs to: the session it is shown for and the panel refreshed on a
     * selection.
     */
    public static final class Context {
        public final ManagerSet session;
        public final Refresher selectionPanel;

        public Context(final ManagerSet session, final Refresher selectionPanel) {
            this.session = session;
            this.selectionPanel = selectionPanel;
        }
    }

    /**
     * Opens the profile of the user who sent the request.
     */
    public static void handleRequest(final ManagerSet session, final UserId user) {
        ProfileDialog.showProfile(session, user);
    }
}

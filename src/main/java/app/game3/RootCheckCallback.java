/*
 * Handles the permissions result before a join, and each path dismisses the progress label. A user
 * whose login mode is not ENABLED_ROOT and who lacks AP_R triggers a joined-games reload, handled
 * by JoinedGamesCallback. Everyone else closes the label and cancels through the screen listener.
 * A failure, here or in the reload, shows an error popup and calls onJoin once the popup is
 * resolved.
 */
package app.game3;

import account.AccountMode;
import app.account2.Inventory;
import app.match.RoomSnapshot;
import app.render4.Callback;
import app.security.AccessPermission;
import app.security.Permissions;
import app.ui6.ErrorDialogs;
import lair.games.LairGameRepository;

public final class RootCheckCallback extends Callback.MainThreadCallback {
    public final JoinGameScreen.JoinGameView view;
    public final ErrorDialogs.LabelPanel label;
    public final Inventory.Refresh refresh;

    public RootCheckCallback(JoinGameScreen.JoinGameView view, ErrorDialogs.LabelPanel label, Inventory.Refresh refresh) {
        this.view = view;
        this.label = label;
        this.refresh = refresh;
    }

    @Override
    public final void dispatchSuccess(Object result) {
        Permissions permissions = (Permissions) result;
        JoinGameScreen.JoinGameView joinView = this.view;
        // Root mode skips the permission check and goes straight to cancel.
        if (joinView.game.getConnection().loginUser.mode != AccountMode.ENABLED_ROOT) {
            AccessPermission permission = AccessPermission.AP_R;
            if (!permissions.isGranted(permission)) {
                LairGameRepository repository = joinView.game.session.roomSource;
                // Returns with the label still up; JoinedGamesCallback closes it later.
                repository.requestJoinedGames(new JoinedGamesCallback(this), repository.session);
                return;
            }
        }
        this.label.dismiss();
        // The screen listener is looked up at callback time through the view's
        // JoinGameViewBaseListener; when it is null, nothing follows the dismissal.
        JoinGameScreen.JoinGameListener listener = ((JoinGameViewBaseListener) joinView.listener).outer.listener;
        if (null != listener) {
            listener.onCancel();
        }
    }

    @Override
    public final void dispatchFailure(Exception error) {
        this.label.dismiss();
        // onJoin is called only after the user resolves the popup, not when the popup appears.
        ErrorDialogs.showErrorPopup(error, new ErrorDialogs.OnceListener() {
            @Override
            public final void onResolved() {
                JoinGameScreen.JoinGameListener listener = ((JoinGameViewBaseListener) RootCheckCallback.this.view.listener).outer.listener;
                if (null != listener) {
                    listener.onJoin();
                }
            }
        });
    }

    /**
     * Takes the reloaded joined games of a player without the grant: the progress label closes and
     * the join ends through the screen listener; a failure is shown first.
     */
    public static final class JoinedGamesCallback extends Callback.MainThreadCallback<RoomSnapshot> {
        public final RootCheckCallback check;

        public JoinedGamesCallback(final RootCheckCallback check) {
            this.check = check;
        }

        @Override
        public final void dispatchSuccess(final RoomSnapshot joined) {
            this.check.label.dismiss();
            final JoinGameScreen.JoinGameListener listener = ((JoinGameViewBaseListener) this.check.view.listener).outer.listener;
            if (null != listener) {
                listener.onJoin();
            }
        }

        @Override
        public final void dispatchFailure(final Exception error) {
            // Reload failures take the same path as permission failures, including dismissing the
            // label.
            this.check.dispatchFailure(error);
        }
    }
}

package app.users;

import account.UserId;
import app.log2.Log2;
import app.render4.VoidCallback;
import app.session3.UserManager;

/**
 * Callback of the create-clan request: once the server made the clan, the player's account and
 * memberships are loaded again, so the new clan is known before the caller is told.
 */
public final class ClanCreationRequest extends VoidCallback {
    public final UserManager users;
    public final UserId owner;
    public final VoidCallback callback;
    public final String clanName;

    public ClanCreationRequest(final UserManager users, final UserId owner, final VoidCallback callback, final String clanName) {
        this.users = users;
        this.owner = owner;
        this.callback = callback;
        this.clanName = clanName;
    }

    @Override
    public void onSuccess() {
        Log2.debug("Clan \"" + clanName + "\" created by " + owner + ".");
        UserManager.refreshAll(users, callback, true);
    }

    @Override
    public void onFailure(final Exception exception) {
        callback.onFailure(exception);
    }
}

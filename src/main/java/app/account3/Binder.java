/*
 * Second step of loading a clan view: once the clan's account and the viewer's permissions arrive,
 * it asks the view's user manager for the clan's profile and hands both results to
 * ClanProfileCallback; a failure is only logged.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.log2.Log2;
import app.render4.Callback;
import app.security.Permissions;

/**
 * Told the clan's account with the viewer's permissions; then loads the clan's profile for the
 * clan view.
 */
public final class Binder extends Callback.MainThreadCallback<Pair<Account, Permissions>> {
    public final ClanScreen.ClanView owner;
    public final UserId clan;

    public Binder(final ClanScreen.ClanView owner, final UserId clan) {
        this.owner = owner;
        this.clan = clan;
    }

    /**
     * The account and permissions pair goes on unchanged to ClanProfileCallback, which also gets
     * this binder.
     */
    @Override
    public final void dispatchSuccess(final Pair<Account, Permissions> entry) {
        ((ManagerSetImpl) owner.account).network.userManager.getProfile(new ClanProfileCallback(this, entry), clan);
    }

    @Override
    public final void dispatchFailure(final Exception e) {
        Log2.errorCause("Error loading the clan account.", e);
    }
}

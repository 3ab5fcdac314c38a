/*
 * Main-thread callback for the reply to a request to join a clan. On success it casts the reply to
 * a Pair and asks the clan session's user manager for the stored user's profile. It passes that
 * pair on to a ClanJoinCallback. On failure it only logs the cause.
 */
package app.account3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.log2.Log2;
import app.render4.Callback;

public final class ClanJoinCallback2 extends Callback.MainThreadCallback {
	public final ClanMembershipScreen.ClanMembershipContent.JoinCallback context;
	public final UserId user;
	public final void dispatchFailure(Exception e) {
		Log2.errorCause("Error loading clan account (we requested to join).", e);
	}

	public void dispatchSuccess(Object entry) {
		Pair pair = (Pair)entry;
		((ManagerSetImpl) context.content.clanSession).network.userManager.getProfile(new ClanJoinCallback(this, pair), user);
	}

	public ClanJoinCallback2(ClanMembershipScreen.ClanMembershipContent.JoinCallback context, UserId user) {
		super();
		this.context = context;
		this.user = user;
	}
}

/*
 * Second stage of loading a profile, after the user info arrives. For peers and clans, when the
 * session has an identity, it loads bond status as seen from the own account and, when a clan
 * exists, also from the clan. It loads these through a root loader with two slots and lets
 * BondInfoCallback show the profile once both are done. Every other case shows the profile
 * straight away with no bond data. A failed load is only logged at debug level and closes the
 * dialog.
 */
package app.account3;

import account.UserId;
import account.UserSeries;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.session3.UserManager;

public final class UserInfoCallback2 extends Callback.MainThreadCallback {
	public final ProfileDialog.Owner.UserInfoCallback context;
	public final Pair entry;
	public final void dispatchFailure(Exception e) {
		Log2.debugError("Error loading user info.", e);
		context.close();
	}

	public void dispatchSuccess(Object entry) {
		UserSeries user = (UserSeries)entry;
		UserManager session = ((ManagerSetImpl) context.owner.managers).network.userManager;
		// Peers and clans first get their bond details as seen from the own account and, if any, its clan
		if(session.hasIdentity() && (context.owner.user.getType() == UserId.UserType.PEER || context.owner.user.getType() == UserId.UserType.CLAN)) {
			// Two slots are always created so BondInfoCallback gets a fixed pair. slot2 stays
			// unfilled when the account has no clan.
			Loader.SlotHolder slot = new Loader.SlotHolder();
			Loader.SlotHolder slot2 = new Loader.SlotHolder();
			Loader.RootLoader task = Loader.RootLoader.createRoot();
			((ManagerSetImpl) context.owner.managers).network.friends.getFriendCache(session.getPrincipal()).loadStatus(task.spawnChild(slot), context.owner.user);
			if(session.hasClan()) {
				((ManagerSetImpl) context.owner.managers).network.friends.getFriendCache(session.getClanId()).loadStatus(task.spawnChild(slot2), context.owner.user);
			}
			// The done callback fires after all spawned children finish, which is one or two loads
			// depending on clan membership.
			task.attachCallDone(new BondInfoCallback(this, user, slot, slot2));
		}
		else {
			// The two null arguments stand for absent bond details.
			ProfileDialog.Owner.showProfile(context.owner, this.entry, user, null, null);
		}
	}

	public UserInfoCallback2(ProfileDialog.Owner.UserInfoCallback context, Pair entry) {
		super();
		this.context = context;
		this.entry = entry;
	}
}

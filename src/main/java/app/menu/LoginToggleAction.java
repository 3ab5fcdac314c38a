/*
 * Signs the user out when an identity is present; otherwise it queues a LoggedInNotice on the
 * global service set, and that notice shows "Logged In" when it closes. isEnabled returns true
 * only when there is no identity.
 */
package app.menu;

import app.account.ChannelHost;
import app.account.ListenerHolder;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import markup.Translations;
import app.menu3.Dropdown;

public final class LoginToggleAction extends MenuAction {
	@Override
	public final void run(Dropdown row) {
		if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.hasIdentity()) {
			final ListenerHolder holder = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).holder;
			
			// The channel host is created the first time it is needed, so signOut always has a
			// host to call.
			if (holder.channelHost == null) {
				holder.channelHost = new ChannelHost();
			}
			
			holder.channelHost.manager.signOut();
			
			((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus()
					.showMessage(Translations.translate("LoggedOut[i18n]: Logged Out"));
		} else {
			final ManagerSet services = SceneHost.SceneGlobals.gameService;
			final LoggedInNotice notice = new LoggedInNotice();
			((ManagerSetImpl) services).enqueue(notice, false);
		}
	}

	@Override
	public final boolean isEnabled() {
		return !((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.hasIdentity();
	}
}

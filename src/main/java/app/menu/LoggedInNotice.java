/*
 * Channel listener whose only reaction, when the channel closes, is to show a translated "Logged
 * In" message in the global status area.
 */
package app.menu;

import app.account.ListenerHolder;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import markup.Translations;

public final class LoggedInNotice extends ListenerHolder.NoOpChannelListener {
	@Override
	public final void onClose() {
		((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus()
				.showMessage(Translations.translate("LoggedIn[i18n]: Logged In"));
	}
}

/*
 * Toggle listener that saves a screenshot when deactivated and, if a game service exists, shows a
 * translated status message; any exception is shown in an error popup.
 */
package app.ui4;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.display.ScreenCapture;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class ScreenshotAction extends Dropdown.ToggleAdapter {
	@Override
	public final void onDeactivate() {
		try {
			ScreenCapture.saveScreenshot();
			// The message is skipped when no game service is set, but the screenshot is still
			// saved.
			ManagerSet service = SceneHost.SceneGlobals.gameService;
			if(service != null) {
				((ManagerSetImpl)service).getStatus().showMessage(Translations.translate("ScreenshotTaken[i18n]: Screenshot Taken"));
			}
		} catch (Exception e) {
			ErrorDialogs.showErrorPopup(e, null);
		}

	}
}

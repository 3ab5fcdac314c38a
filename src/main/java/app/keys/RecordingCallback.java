/*
 * Reports the result of a screen recording: on success or failure it shows a translated message
 * through the game service, but only when that service exists and is connected. A failure is
 * always logged, whatever the state of the service.
 */
package app.keys;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.log2.Log2;
import app.render4.VoidCallback;
import markup.Translations;

public final class RecordingCallback extends VoidCallback.MainThreadVoidCallback {
	@Override // app.render4.VoidCallback
	public final void dispatchSuccess() {
		ManagerSet gameService = SceneHost.SceneGlobals.gameService;
		if (gameService != null) {
			// The global service is cast to the implementation type to reach its connection state
			// and status display.
			ManagerSetImpl service = (ManagerSetImpl) gameService;
			if (service.isConnected()) {
				service.getStatus().showMessage(Translations.translate("RecordingTaken[i18n]: Recording Taken"));
			}
		}
	}

	@Override // app.render4.VoidCallback
	public final void dispatchFailure(Exception exc) {
		ManagerSet gameService = SceneHost.SceneGlobals.gameService;
		if (gameService != null) {
			ManagerSetImpl service = (ManagerSetImpl) gameService;
			if (service.isConnected()) {
				service.getStatus().showMessage(Translations.translate("RecordingFailed[i18n]: Recording Failed"));
			}
		}
		Log2.errorCause("Screen Recording: FAILED!", exc);
	}
}

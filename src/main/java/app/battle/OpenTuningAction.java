/*
 * Once progress reports completion, opens an empty TuningScreen with no editor and inspect off.
 * Its mode follows the parent: HOME without one, EDIT_INSPECT under a MapDownloadScreen, EDIT
 * otherwise. When a parent exists, the screen is pushed onto it.
 */
package app.battle;

import app.gamesetup.MapDownloadScreen;
import app.factory.SceneHost;
import app.factory.StateMenu;
import app.render4.ProgressListener;

public final class OpenTuningAction extends ProgressListener.MainThreadProgressListener {
	public final StateMenu.MenuHolder parentScreen;

	public OpenTuningAction(StateMenu.MenuHolder parentScreen) {
		super();
		this.parentScreen = parentScreen;
	}

	@Override
	public final void dispatchDone() {
		final TuningScreen nextState = new TuningScreen(null, (parentScreen == null) ? TuningScreen.Mode.HOME : ((parentScreen instanceof MapDownloadScreen) ? TuningScreen.Mode.EDIT_INSPECT : TuningScreen.Mode.EDIT), false);
		if (parentScreen != null) {
			parentScreen.pushScreen(nextState);
		}
		else {
			// Without a parent, the screen is pushed onto the application stack.
			final SceneHost application = SceneHost.SceneGlobals.currentScene;
			if (application != null) {
				application.navigate(application.createNavigation(nextState));
			}
		}
	}
}

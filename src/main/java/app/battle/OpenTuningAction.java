package app.battle;

import app.gamesetup.MapDownloadScreen;
import app.factory.StateMenu;
import app.render4.ProgressListener;

/**
 * Opens an empty tuning screen; the mode depends on which screen it was opened from.
 */
public final class OpenTuningAction extends ProgressListener.MainThreadProgressListener {
	public final StateMenu.MenuHolder parentScreen;

	public OpenTuningAction(StateMenu.MenuHolder parentScreen) {
		super();
		this.parentScreen = parentScreen;
	}

	@Override
	public final void dispatchDone() {
		parentScreen.pushScreen(new TuningScreen(null, (parentScreen == null) ? TuningScreen.Mode.HOME : ((parentScreen instanceof MapDownloadScreen) ? TuningScreen.Mode.EDIT_INSPECT : TuningScreen.Mode.EDIT), false));
	}
}

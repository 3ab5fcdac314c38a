/*
 * Waits for progress to finish, then shows a please-wait dialog and posts a LoadBundleRunnable
 * carrying itself and that dialog. parentScreen is always null here, so the resulting TuningScreen
 * opens in HOME mode.
 */
package app.battle;

import app.vfs.VfsNode;
import app.factory.StateMenu;
import app.render4.ProgressListener;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;

public final class LoadBundleTask extends ProgressListener.MainThreadProgressListener {
	public final StateMenu.MenuHolder parentScreen;

	public final VfsNode bundle;

	public LoadBundleTask(VfsNode bundle) {
		super();
		this.parentScreen = null;
		this.bundle       = bundle;
	}

	@Override
	public final void dispatchDone() {
		// Show wait screen
		final ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
		AppRegistry.defaultInstance.post(new LoadBundleRunnable(this, dialog));
	}
}

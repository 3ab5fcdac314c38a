/*
 * Finishes the delayed bundle load that LoadBundleTask starts. On success it closes the wait
 * dialog held by LoadBundleRunnable, wraps the data in a new ScenarioEditor and opens a
 * TuningScreen; on failure it closes the dialog and shows an error popup.
 */
package app.battle;

import app.gamesetup.MapDownloadScreen;
import app.factory.SceneHost;
import app.page.MapData;
import app.render4.Callback;
import app.editor.ScenarioEditor;
import app.ui6.ErrorDialogs;

public final class LoadBundleCallback extends Callback.MainThreadCallback<MapData> {
	public final LoadBundleRunnable runnable;

	public LoadBundleCallback(LoadBundleRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public final void dispatchSuccess(MapData result) {
		final LoadBundleRunnable r = runnable;
		r.dialog.dismiss();
		// Handle switch
		final TuningScreen nextState = new TuningScreen(new ScenarioEditor(result, null), ((r.task.parentScreen == null) ? TuningScreen.Mode.HOME : ((r.task.parentScreen instanceof MapDownloadScreen) ? TuningScreen.Mode.EDIT_INSPECT : TuningScreen.Mode.EDIT)), ((r.task.parentScreen == null) ? TuningScreen.Mode.HOME : ((r.task.parentScreen instanceof MapDownloadScreen) ? TuningScreen.Mode.EDIT_INSPECT : TuningScreen.Mode.EDIT)) == TuningScreen.Mode.EDIT_INSPECT);
		// Handle switch
		if (r.task.parentScreen != null) {
			// The mode passed above is HOME without a parent, EDIT_INSPECT under a
			// MapDownloadScreen and EDIT otherwise, with inspect true only for EDIT_INSPECT; the
			// same parent test picks pushing or scene navigation.
			r.task.parentScreen.pushScreen(nextState);
		}
		else {
			final SceneHost application = SceneHost.SceneGlobals.currentScene;
			if (application != null) {
				application.navigate(application.createNavigation(nextState));
			}
		}
	}

	@Override
	public final void dispatchFailure(Exception cause) {
		runnable.dialog.dismiss();
		ErrorDialogs.showErrorPopup(cause, null);
	}
}

/*
 * Loads the first file picked in the selector with the shared BundleLoader and installs the result
 * as the holder's editor, keeping the picked node as its source. A please-wait dialog spans the
 * load, and either callback outcome dismisses it.
 */
package app.battle;

import include.BundleLoader;
import app.error.ServerException;
import app.vfs.VfsNode;
import app.page.MapData;
import app.ui4.FileSelector;
import app.render4.Callback;
import app.editor.ScenarioEditor;
import app.ui6.ErrorDialogs;

public final class LoadSelectedBundleListener implements FileSelector.ResultCallback {
	public final ControllerHolder holder;

	public LoadSelectedBundleListener(ControllerHolder holder) { this.holder = holder; }

	@Override
	public final void onFilesSelected(VfsNode[] result) {
		// Null or empty selections are ignored without opening the dialog.
		if (result != null && result.length >= 1) {
			final VfsNode bundle = result[0];
			// Show wait screen
			final ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
			final BundleLoader worker = BundleLoader.getInstance();
			final Callback.MainThreadCallback<MapData> callback = new Callback.MainThreadCallback<MapData>() {
				@Override
				public final void dispatchSuccess(MapData result) {
					dialog.dismiss();
					// The old editor is released before it is replaced, and attachGame then
					// rebinds every panel to the new one.
					final ScenarioEditor previous = holder.game.game;
					if (previous != null) {
						previous.release();
					}
					holder.game.game = new ScenarioEditor(result, bundle);
					holder.game.attachGame();
				}

				@Override
				public final void dispatchFailure(Exception cause) { dialog.dismiss(); ErrorDialogs.showErrorPopup(cause, null); }
			};
			if (bundle != null) {
				worker.loadFromFile(2, null, callback, bundle, false);
			}
			else {
				// A null first entry is reported through the callback's failure path rather than
				// the loader.
				callback.onFailure(new ServerException("Bundle not found."));
			}
		}
	}
}

/*
 * Loads the first file picked in a file selector through an IncludeLoader and installs the result
 * as the owning screen's editor. The owner is reached as handle.adapter.owner, so SessionHandle
 * and SessionAdapter only carry that path. A please-wait dialog is opened before the load, and
 * both callback outcomes dismiss it.
 */
package app.battle;

import app.include.IncludeLoader;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.vfs.Handle;
import app.vfs.VfsNode;
import app.loader.Loader;
import app.contact3.PackUri;
import app.page.MapData;
import app.ui4.FileSelector;
import app.render4.Callback;
import app.editor.ScenarioEditor;
import app.ui6.ErrorDialogs;

public final class CreateBundleListener implements FileSelector.ResultCallback {
	public final SessionHandle handle;
	public final PackUri uri;

	public CreateBundleListener(SessionHandle handle, PackUri uri) {
		this.handle = handle;
		this.uri = uri;
	}

	@Override
	public final void onFilesSelected(VfsNode[] result) {
		// A null or empty selection does nothing and opens no dialog; only the first node is used.
		if (result != null && result.length >= 1) {
			final VfsNode chosen = result[0];
			// Show wait screen
			final ErrorDialogs.LabelPanel progressDialog = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(), "...", false);
			final IncludeLoader worker = new IncludeLoader(new Callback.MainThreadCallback<MapData>() {
				@Override
				public final void dispatchSuccess(MapData result) {
					progressDialog.dismiss();
					// The previous editor is released before its replacement is installed, and the
					// new editor gets no source node, unlike the selected-bundle path.
					final ScenarioEditor previous = handle.adapter.owner.game.game;
					if (previous != null) {
						previous.release();
					}
					handle.adapter.owner.game.game = new ScenarioEditor(result, null);
					handle.adapter.owner.game.attachGame();
				}

				@Override
				public final void dispatchFailure(Exception cause) {
					progressDialog.dismiss();
					ErrorDialogs.showErrorPopup(cause, null);
				}
			}, chosen.copy(), ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager.getPrincipal(), uri);
			Loader.loadString(worker, chosen, null);
		}
	}
}

/*
 * Forms the delayed step of the bundle load: run hands the task's bundle node to the shared
 * BundleLoader, with a LoadBundleCallback that points back here for the dialog and the task.
 */
package app.battle;

import include.BundleLoader;
import app.error.ServerException;
import app.vfs.VfsNode;
import app.page.MapData;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.ui6.ErrorDialogs;

public final class LoadBundleRunnable extends DelayedTask {
	public final LoadBundleTask task;

	public final ErrorDialogs.LabelPanel dialog;

	public LoadBundleRunnable(LoadBundleTask task, ErrorDialogs.LabelPanel dialog) {
		super(500L);
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		final BundleLoader worker = BundleLoader.getInstance();
		final Callback.MainThreadCallback<MapData> callback = new LoadBundleCallback(this);
		final VfsNode bundle = task.bundle;
		if (bundle != null) {
			worker.loadFromFile(2, null, callback, bundle, false);
		}
		else {
			// A missing node goes to the callback's failure path instead of the loader.
			callback.onFailure(new ServerException("Bundle not found."));
		}
	}
}

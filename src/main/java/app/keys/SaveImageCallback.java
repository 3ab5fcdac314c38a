/*
 * Logs the outcome of an image save, either the target file's path or the failure cause, and then
 * enqueues the stored worker through AppRegistry.SystemAccess in both cases, so the follow-up work
 * runs whatever the result.
 */
package app.keys;

import app.log2.Log2;
import app.render4.VoidCallback;
import app.render4.Worker;
import app.runtime.AppRegistry;
import app.vfs.VfsNode;

public final class SaveImageCallback extends VoidCallback {
	public final VfsNode file;
	public final Worker worker;

	public SaveImageCallback (VfsNode file, Worker worker) {
		this.file = file;
		this.worker = worker;
	}

	@Override
	public void onSuccess () {
		Log2.info("Image saved to " + file.getPath());
		AppRegistry.SystemAccess.enqueue(worker);
	}

	@Override
	public void onFailure (Exception cause) {
		Log2.errorCause("Error saving image.", cause);
		AppRegistry.SystemAccess.enqueue(worker);
	}
}

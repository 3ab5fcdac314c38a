/*
 * Menu action that asks for a target file in the "bin/" document location and writes the held
 * bytes to it behind a wait dialog.
 */
package app.ui4;

import ui.menu.MenuItem;
import app.runtime.AppRegistry;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;
import app.loader.WriteTasks;

public final class SaveAction implements MenuItem.ItemAction {

	public final byte[] content;

	@Override
	public void run() {
		final FileSelector.ResultCallback callback = new FileSelector.ResultCallback() {
			@Override
			public void onFilesSelected(final VfsNode[] list) {
				// A null or empty selection does nothing; only the first chosen file is written.
				if ((list != null) && (list.length >= 1)) {
					final VfsNode file = list[0];
					final ErrorDialogs.LabelPanel dialog = androidx.activity.result.ScreenHelpers.showPleaseWait("saving[i18n]: saving", new StringBuilder(), "...", false);
					// The write is started from a DelayedTask built with 500L, which is queued
					// through the system access queue.
					final DelayedTask task = new DelayedTask(500L) {
						@Override
						public void run() {
							WriteTasks.scheduleBytes(new VoidCallback.MainThreadVoidCallback() {
								@Override
								public void dispatchSuccess() {
									// The wait dialog is dismissed on both outcomes; a failure
									// also shows an error popup.
									dialog.dismiss();
								}

								@Override
								public void dispatchFailure(final Exception error) {
									dialog.dismiss();
									ErrorDialogs.showErrorPopup(error, null);
								}
							}, file, content);
						}
					};
					AppRegistry.SystemAccess.enqueue(task);
				}
			}
		};
		FileSelector.show(callback, AppRegistry.DocumentAccess.lookupDocument("bin/"), false, "binary.unknown");
	}

	public SaveAction(final byte[] content) {
		this.content = content;
	}
}

/*
 * Delayed task that saves a film to a file node. It opens the node's output, writes the bytes from
 * getBytes in one call, closes the sink and reports success. Any exception along the way,
 * including a null byte array, goes to the listener's onFailure instead.
 */
package app.movie;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.MutableNode;
import app.vfs.TreeNode;
import app.vfs.VfsNode;

public final class FilmWriter extends DelayedTask {

	public final Film film;
	public final MutableNode stream;

	public final VoidCallback listener;

	public FilmWriter(Film film, VfsNode stream, VoidCallback listener) {
		this.film = film;
		this.stream = stream;
		this.listener = listener;
	}

	@Override
	public final void run() {

		VoidCallback callback = this.listener;
		try {

			Film film = this.film;
			TreeNode.OutputTreeNode treeInfo = this.stream;

			ByteSink daos = treeInfo.openOutput();

			byte[] buffer = film.getBytes();

			{
				daos.write(buffer, 0, buffer.length);
			}
			daos.close();

			callback.onSuccess();

		} catch (Exception e) {
			callback.onFailure(e);
		}

	}

}

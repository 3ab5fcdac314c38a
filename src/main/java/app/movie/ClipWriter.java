/*
 * Delayed task that saves a clip to a file node. It opens the node's output, writes the bytes from
 * Clip.getBytes in one call, closes the sink and reports success. Any exception along the way,
 * including one from encoding, goes to the listener's onFailure instead.
 */
package app.movie;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.MutableNode;
import app.vfs.TreeNode;
import app.vfs.VfsNode;

public final class ClipWriter extends DelayedTask {

	public final Clip clip;
	public final MutableNode stream;

	public final VoidCallback listener;

	public ClipWriter(Clip clip, VfsNode stream, VoidCallback listener) {
		this.clip = clip;
		this.stream = stream;
		this.listener = listener;
	}

	@Override
	public final void run() {

		VoidCallback callback = this.listener;
		try {

			Clip clip = this.clip;
			TreeNode.OutputTreeNode treeInfo = this.stream;

			ByteSink daos = treeInfo.openOutput();

			byte[] data = clip.getBytes();

			{
				daos.write(data, 0, data.length);
			}
			daos.close();

			callback.onSuccess();

		} catch (Exception e) {
			callback.onFailure(e);
		}

	}

}

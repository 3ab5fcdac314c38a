/*
 * A delayed task that, when run, writes a Toon's byte form from getBytes to a file node and then
 * reports to its callback. Any exception from opening, encoding or writing goes to onFailure, as
 * does one thrown by onSuccess. The callback is used without a null check, so one must be given.
 */
package app.movie;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.TreeNode;
import app.vfs.MutableNode;
import app.vfs.VfsNode;

public final class ToonWriteTask extends DelayedTask {
    public final Toon toon;
    public final MutableNode node;
    public final VoidCallback callback;

    public ToonWriteTask(Toon toon, VfsNode writableFile, VoidCallback callback) {
        this.toon = toon;
        this.node = writableFile;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            TreeNode.OutputTreeNode outputNode = this.node;
            ByteSink sink = outputNode.openOutput();
            byte[] bytes = toon.getBytes();
            sink.write(bytes, 0, bytes.length);
            sink.close();
            callback.onSuccess();
        }
        catch(Exception e) {
            callback.onFailure(e);
        }
    }
}

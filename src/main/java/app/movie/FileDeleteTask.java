/*
 * Deferred task that deletes one VFS node when run. A failed delete is logged at debug level and
 * swallowed, so `run` does not throw it.
 */
package app.movie;

import app.log2.Log2;
import app.render4.DelayedTask;
import app.vfs.MutableNode;
import app.vfs.VfsNode;

public final class FileDeleteTask extends DelayedTask {

    public final VfsNode file;

    public FileDeleteTask(VfsNode file) {
        this.file = file;
    }

    @Override
    public final void run() {
        MutableNode target = this.file;
        try {
            target.delete();
        } catch (Exception ex) {
            Log2.debugError("Error deleting file \"" + target + "\".", ex);
        }
    }
}

/*
 * A delayed task that writes a picture's current bytes to a file node and reports the outcome to a
 * callback.
 */
package app.movie;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.MutableNode;
import app.vfs.VfsNode;

public final class PictWriteTask extends DelayedTask {

    public final MutableNode source;
    public final PictImage pict;
    public final VoidCallback callback;

    @Override
    public final void run() {
        VoidCallback callback = this.callback;
        // onSuccess runs only after close returns. Any exception from opening, writing or closing
        // goes to onFailure, as does a picture whose bytes are null after sync.
        try {
            ByteSink sink = source.openOutput();
            byte[] bytes = pict.getBytes();
            sink.write(bytes, 0, bytes.length);
            sink.close();
            callback.onSuccess();
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

    public PictWriteTask(PictImage pict, VfsNode file, VoidCallback callback) {
        super();
        this.pict = pict;
        this.source = file;
        this.callback = callback;
    }
}

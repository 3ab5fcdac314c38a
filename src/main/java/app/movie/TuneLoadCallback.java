/*
 * Continuation for `Tune.loadFrom`. It reads the whole ready source into a new `RetainedTune`,
 * stores it in the shared holder and passes it to the callback. Any read error is wrapped in an
 * `IoException` naming the source node.
 */
package app.movie;

import app.bytes.ClosedNotifier;
import app.bytes.ByteSource;
import app.bytes.DelegatingByteSource;
import app.error.IoException;
import app.loader.Loader;
import app.render4.Callback;
import app.vfs.Handle;
import app.vfs.TreeNode;

public final class TuneLoadCallback implements ByteSource.Continuation {

    public final Loader.ValueHolder holder;
    public final Callback callback;
    public final Handle source;

    public TuneLoadCallback(Callback callback, TreeNode source, Loader.ValueHolder holder) {
        this.holder = holder;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void resume(Object obj) {
        DelegatingByteSource byteSource = (ClosedNotifier) obj;
        Callback callback = this.callback;
        Loader.ValueHolder holder = this.holder;
        try {
            // Reads exactly `size()` bytes in one call; the holder is assigned before `onSuccess`
            // runs, so the callback can already see it there.
            callback.onSuccess(holder.value = new Tune.RetainedTune(byteSource.readBytes(byteSource.size())));
        } catch (Exception ex) {
            callback.onFailure(new IoException(ex, "Error loading " + this.source));
        }
    }
}

/*
 * Runs as a delayed task that writes the bundle through a data writer over a chunked, buffered
 * output opened on the node resolved as the file's ".temp" child, then copies between that node
 * and the file and reports a binding of the loader, the file and a snapshot of the bundle. Any
 * exception along the way closes the writer quietly, reports the failure and logs it.
 */
package app.include;

import app.bundle2.BundleBinding;
import app.bytes.ChunkedByteWriter;
import app.bytes.DataOutputWriter;
import app.lifecycle.Resource;
import app.loader.BufferedOutput;
import app.log2.Log2;
import app.page.MapData;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.vfs.VfsNode;
import include.BundleLoader;

/**
 * Saves a map bundle to its file through a temporary file next to it, then reports the bundle bound
 * to that file.
 */
public final class SaveBundleTask extends DelayedTask {

    public final BundleLoader loader;
    public final VfsNode file;
    public final MapData bundle;
    public final Callback<BundleBinding> callback;

    public SaveBundleTask(final BundleLoader loader, final VfsNode file, final MapData bundle,
            final Callback<BundleBinding> callback) {
        this.loader = loader;
        this.file = file;
        this.bundle = bundle;
        this.callback = callback;
    }

    @Override
    public void run() {
        final Exception exception;
        DataOutputWriter out = null;
        try {
            final VfsNode temp = this.file.resolveChild(".temp");
            out = new DataOutputWriter(new ChunkedByteWriter(new BufferedOutput(temp.openOutput(), 1)));
            BundleLoader.writeBundle(this.loader, this.bundle, out);
            // Closing finishes the write before the copy; setting out to null afterwards stops the
            // failure path from closing it a second time.
            out.close();
            out = null;
            temp.copyFrom(this.file);
            this.callback.onSuccess(new BundleBinding<MapData.MapSnapshot>(this.loader, this.file,
                MapData.MapSnapshot.snapshot(this.bundle, true)));
            return;
        } catch (final Exception ex) {
            // The exception is kept here so that the code after the try runs only when a step has
            // failed.
            exception = ex;
        }
        Resource.ResourceCloser.closeQuietly(out);
        this.callback.onFailure(exception);
        Log2.debugError("Error saving bundle.", exception);
    }
}

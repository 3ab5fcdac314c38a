/*
 * Adapts a file picker result to image loading. The first picked node is loaded as an
 * AbstractBitmap behind a please-wait panel, and the panel is dismissed before the bitmap and
 * node, or the error, go to the LoadCallback. A null or empty result calls onLoaded(null, null).
 */
package app.ui4;

import app.image.AbstractBitmap;
import app.image.ImageLoadCallback;
import app.loader.Loader;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;

public final class ResultForwarder implements FileSelector.ResultCallback {
    public final FileSelector.LoadCallback listener;

    public ResultForwarder(FileSelector.LoadCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onFilesSelected(VfsNode[] nodes) {
        if (nodes != null && nodes.length >= 1) {
            final VfsNode node = nodes[0];
            final ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
            Callback.MainThreadCallback callback = new Callback.MainThreadCallback<AbstractBitmap>() {
                @Override
                public void dispatchFailure(Exception error) {
                    progress.dismiss();
                    ResultForwarder.this.listener.onError(error);
                }

                @Override
                public void dispatchSuccess(AbstractBitmap bitmap) {
                    progress.dismiss();
                    ResultForwarder.this.listener.onLoaded(bitmap, node);
                }
            };
            // ImageLoadCallback wraps the bitmap callback with a fresh ValueHolder for each load,
            // so separate selections share no holder.
            Loader.loadStream(new ImageLoadCallback(callback, new Loader.ValueHolder()), node);
        } else {
            this.listener.onLoaded(null, null);
        }

    }
}

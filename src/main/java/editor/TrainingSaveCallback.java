/*
 * Logs the result of writing a round's text results. On success it logs the target node's path; on
 * failure it logs the exception under a fixed error message.
 */
package editor;

import app.log2.Log2;
import app.render4.VoidCallback;
import app.vfs.VfsNode;

public final class TrainingSaveCallback extends VoidCallback {
    public final VfsNode file;

    public TrainingSaveCallback(VfsNode file) {
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        Log2.info("Training data saved to " + this.file.getPath());
    }

    @Override
    public final void onFailure(Exception cause) {
        Log2.errorCause("Error saving training data.", cause);
    }
}

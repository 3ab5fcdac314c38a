/*
 * Logs the result of writing an animation file. On success it logs the target node's path; on
 * failure it logs the exception under a fixed error message.
 */
package editor;

import app.render4.VoidCallback;
import app.log2.Log2;
import app.vfs.VfsNode;

public final class AnimationSaveCallback extends VoidCallback {
    public final VfsNode file;

    public AnimationSaveCallback(VfsNode file) {
        this.file = file;
    }

    @Override
    public final void onSuccess() {
        Log2.info("Animation saved to " + this.file.getPath());
    }

    @Override
    public final void onFailure(Exception cause) {
        Log2.errorCause("Error saving animation.", cause);
    }
}

package app.avatar3;

import app.movie.PictImage;
import app.upload2.UploadHandler;

/**
 * Upload listener that only signals the host's change listener after an upload.
 */
public final class UpdateListener implements UploadHandler.UploadListener {
    public final ItemEditor.ItemEditorState host;

    public UpdateListener(ItemEditor.ItemEditorState host) {
        this.host = host;
    }

    @Override
    public final void onUploaded(PictImage pict) {
        this.host.listener.onChange();
    }
}

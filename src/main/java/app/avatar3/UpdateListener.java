/*
 * Image picker listener that ignores the picked image and calls onChange on the host
 * ItemEditorState's listener.
 */
package app.avatar3;

import app.movie.PictImage;
import app.upload2.ImagePicker;

public final class UpdateListener implements ImagePicker.Listener {
    public final ItemEditor.ItemEditorState host;

    public UpdateListener(ItemEditor.ItemEditorState host) {
        this.host = host;
    }

    @Override
    public final void onPicked(PictImage pict) {
        this.host.listener.onChange();
    }
}

/*
 * When the image picker returns an image, refreshes the product editor's listener through
 * HighlightRefresher; the picked image itself is not used here.
 */
package app.inventory.purchase;

import app.movie.PictImage;
import app.upload2.ImagePicker;

public final class SubmitListener implements ImagePicker.Listener {

    public final ProductEditor.EditorState owner;

 public SubmitListener( final ProductEditor.EditorState owner ) {
        this.owner = owner;
    }

     @Override
     public final void onPicked( final PictImage image ) {
        final RefundPaywallListener listener = this.owner.listener;
        ((HighlightRefresher) listener).refresh();
    }
}

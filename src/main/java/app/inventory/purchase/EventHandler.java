/*
 * Image-picker listener that ignores the picked image and only casts the offer form's host to
 * RootEnabledListener and calls onRootEnabled.
 */
package app.inventory.purchase;

import app.movie.PictImage;
import app.upload2.ImagePicker;

public final class EventHandler implements ImagePicker.Listener {

    public final OfferEditor.OfferForm screen;

    @Override
    public final void onPicked(PictImage image) {
        ((RootEnabledListener) screen.host).onRootEnabled();
    }

    public EventHandler(OfferEditor.OfferForm panel) {
        this.screen = panel;
    }
}

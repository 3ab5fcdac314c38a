package app.layout2;

import app.movie.PictImage;

/**
 * Shows a picture; null shows nothing.
 */
public final class ImageCell extends ComponentWrapper {

    /** The picture shown, as last set. */
    public PictImage image;

    public ImageCell() {
        super();
    }

    public final void setImage(final PictImage image) {
        this.image = image;
        setModel(image);
    }
}

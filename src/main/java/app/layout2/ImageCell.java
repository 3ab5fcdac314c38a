package app.layout2;

import app.movie.PictImage;

/**
 * Shows a picture; null shows nothing.
 */
public final class ImageCell extends ComponentWrapper {

    public ImageCell() {
        super();
    }

    public final void setImage(final PictImage image) {
        setModel(image);
    }
}

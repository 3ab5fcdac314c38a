package app.resource;

import app.image.Dimensions;
import app.image.FullRenderSurface;

/**
 * Image held in a texture: drawable onto a canvas, counted by acquire and release.
 */
public interface Resources extends FullRenderSurface, Dimensions {

    /**
     * How a texture is filtered when drawn scaled.
     */
    enum Rendition {
        SMOOTH,
        SMOOTH_MIPMAP,
        PIXELY
    }

    Rendition defaultRendition = Rendition.SMOOTH;

    /**
     * Image whose texture lives as long as it is acquired.
     */
    abstract class ReferenceCounter extends FullRenderSurface.FullRenderSurfaceBase implements Resources {

        /**
         * Width that keeps the image's aspect at the given height.
         */
        @Override
        public int scaleX(final int height) {
            return com.android.billingclient.api.ClientHelpers.widthForHeight(height, this.getWidth(), this.getHeight());
        }

        /**
         * Height that keeps the image's aspect at the given width.
         */
        @Override
        public int scaleY(final int width) {
            return com.android.billingclient.api.ClientHelpers.heightForWidth(width, this.getWidth(), this.getHeight());
        }
    }
}

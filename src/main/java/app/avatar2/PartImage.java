/*
 * One frame of a figure: an image plus an optional filter. The LayeredMovie in canvas is obtained
 * from the image's picture info through the codec's copy. Its graphic is then replaced by a blank
 * bitmap with the original drawn on in multiply mode through the filter. Every size, scaling,
 * drawing, acquire and release call goes straight to that movie.
 */
package app.avatar2;

import app.animation.LayeredMovie;
import app.image.AbstractBitmap;
import app.image.RenderSurface;
import app.movie.PictImage;
import app.store2.LocalizedText;
import color.Filter;
import color.PixelOp;
import graphics.Canvas2;

public final class PartImage extends RenderSurface.RenderSurfaceBase {
    public final PictImage image;
    public final Filter overlay;
    public final LayeredMovie canvas;

    public PartImage(final int width, final int height) {
        // A blank image of the given size with no filter; FigureImage.buildImage skips such parts
        // because their overlay is null.
        this(PictImage.fromBitmap(AbstractBitmap.createBlank(width, height), PictImage.PictFormat.INT_SMOOTH), null);
    }

    public PartImage(final PictImage image, final Filter filter) {
        this.image = image;
        this.overlay = filter;
        this.canvas = (LayeredMovie) LayeredMovie.CODEC.copy(image.getPictInfo());
        final AbstractBitmap blank = AbstractBitmap.createBlank(this.canvas.graphic.getWidth(), this.canvas.graphic.getHeight());
        // A null filter is drawn with Filter.NONE, so the multiply pass still runs.
        blank.drawBitmap(this.canvas.graphic, 0, 0, new LocalizedText(PixelOp.MULTIPLY, (filter == null) ? Filter.NONE : filter, 1));
        this.canvas.setCanvas(blank);
    }

    @Override
    public int getWidth() {
        return this.canvas.width;
    }

    @Override
    public int getHeight() {
        return this.canvas.height;
    }

    @Override
    public int scaleX(final int value) {
        return this.canvas.scaleX(value);
    }

    @Override
    public int scaleY(final int value) {
        return this.canvas.scaleY(value);
    }

    @Override
    public void drawRegion(final Canvas2 target, final int x, final int y, final int width, final int height, final long time) {
        this.canvas.drawRegion(target, x, y, width, height, time);
    }

    @Override
    public synchronized void acquire() {
        this.canvas.acquire();
    }

    @Override
    public synchronized void release() {
        this.canvas.release();
    }
}

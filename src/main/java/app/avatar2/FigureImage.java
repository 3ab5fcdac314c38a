/*
 * Merges a list of PartImage frames into one picture and serves it as a render surface. buildImage
 * starts from an empty LayeredMovie the size of the first frame's image. For each part that has an
 * overlay filter, it copies that part's layers onto the canvas, stretching full-length frames to a
 * shared end time. It then folds batch layers that need no rendering into flattened full-canvas
 * bitmaps. The result becomes either an animated wrapper or a still bitmap. acquire and release
 * reference-count the built renderer, dirty makes drawRegion rebuild it, and size and scaling
 * queries come from the first frame.
 */
package app.avatar2;

import app.animation.Frame;
import app.animation.Layer;
import app.animation.LayeredMovie;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.RenderSurface;
import app.movie.Film;
import app.movie.PictImage;
import app.store2.ObjectList;
import graphics.Canvas2;

public final class FigureImage extends RenderSurface.RenderSurfaceBase {
    /**
     * Number of acquire calls not yet matched by release; the renderer exists only while this is
     * above zero.
     */
    public int refCount = 0;
    /**
     * Checked only in drawRegion, and only when a renderer already exists; true there forces a
     * rebuild from the current frames.
     */
    public boolean dirty;
    public ObjectList<PartImage> frames;
    public PictImage.EncodedPict renderer;

    public PartImage frame(final int index) {
        return this.frames.get(index);
    }

    public PictImage.EncodedPict buildImage() {
        final int width = frame(0).image.getIntrinsicWidth();
        final int height = frame(0).image.getIntrinsicHeight();
        final LayeredMovie canvas = LayeredMovie.create(width, height, Integer.MAX_VALUE, 32, AbstractBitmap.createBlank(0, 0));
        for (int i = 0; i < this.frames.size; ++i) {
            final PartImage partImage = this.frames.get(i);
            // Parts without an overlay filter are skipped, so they add no layers to the result.
            if (!(partImage.overlay == null)) {
                final LayeredMovie layeredMovie = partImage.canvas;
                layeredMovie.buildLayers(100);
                canvas.buildLayers(100);
                // The canvas takes the finer of the two step sizes; with 40 and 25 it becomes 25.
                final int partStep = layeredMovie.layers.stepSize;
                canvas.layers.setStepSize(Math.min(canvas.layers.stepSize, partStep));
                final int canvasEnd = canvas.layers.computeMaxEnd();
                final int partEnd = layeredMovie.layers.computeMaxEnd();
                // end is the later of the two spans. If canvasEnd is 60 and partEnd is 90, end is
                // 90 and canvas frames covering 0..60 are lengthened to 90.
                final int end = (canvasEnd < partEnd) ? partEnd : canvasEnd;
                // stretch frames that span the whole canvas to the common end
                for (int j = 0; j < canvas.layers.layers.size; ++j) {
                    final Layer existing = canvas.layers.getLayer(j);
                    for (int k = 0; k < existing.frames.size; ++k) {
                        final Frame frame = existing.getFrame(k);
                        if (frame.start == 0 && frame.length == canvasEnd) {
                            frame.length = end;
                        }
                    }
                }
                for (int l = 0; l < layeredMovie.layers.layers.size; ++l) {
                    final Layer source = layeredMovie.layers.getLayer(l);
                    final ByteImage image = source.createImage();
                    // Each source layer is added at the current top index, keeping its reversed
                    // setting and a fresh image created from the source.
                    final Layer layer = (Layer) canvas.layers.createLayer(canvas.layers.layers.size, image, source.reversed).first;
                    layer.name = source.name;
                    for (int frameIndex = 0; frameIndex < source.frames.size; ++frameIndex) {
                        final Frame sourceFrame = source.getFrame(frameIndex);
                        final int start = sourceFrame.start;
                        // The part's frames that span its whole length, starting at 0 with length
                        // partEnd, are stretched to the common end; all others keep their own
                        // length.
                        layer.addFrame(start, (start == 0 && sourceFrame.length == partEnd) ? end : sourceFrame.length, sourceFrame.left, sourceFrame.top, sourceFrame.width, sourceFrame.height, sourceFrame.color, sourceFrame.alpha, sourceFrame.flags);
                    }
                    // The layer at the end of the list takes over the source's batch flag before
                    // its project is synced.
                    final Layer last = canvas.layers.layers.get(canvas.layers.layers.size - 1);
                    last.batch = source.batch;
                    last.timeline.project.syncToSink();
                }
                canvas.buildLayers(100);
                // Flattening only happens when the canvas holds at least two layers.
                if (canvas.layers.layers.size >= 2) {
                    // When the bottom layer needs rendering, the first batch layer that does not
                    // is drawn onto a blank full-canvas bitmap. That layer is passed to
                    // insertLayer, and a new layer holding the bitmap is created at index 0. Only
                    // frame 0 of the candidate is drawn.
                    if (canvas.layers.getLayer(0).needsRender()) {
                        for (int layerIndex = 0; layerIndex < canvas.layers.layers.size; ++layerIndex) {
                            final Layer candidate = canvas.layers.getLayer(layerIndex);
                            if (!candidate.needsRender() && candidate.batch) {
                                final ByteImage flattened = AbstractBitmap.createBlank(canvas.width, canvas.height);
                                final Frame candidateFrame = candidate.getFrame(0);
                                flattened.drawScaled(candidate.createImage(), candidateFrame.left, candidateFrame.top, candidateFrame.width, candidateFrame.height, candidateFrame.toPaint(), false);
                                canvas.layers.insertLayer(canvas.layers.layers.get(layerIndex));
                                final Layer merged = (Layer) canvas.layers.createLayer(0, flattened, false).first;
                                // The new frame keeps the candidate's start and length but covers
                                // the whole canvas; its flag byte depends on the new layer's
                                // reversed setting.
                                merged.addFrame(candidateFrame.start, candidateFrame.length, 0, 0, canvas.width, canvas.height, -1, (byte)(-1), (byte)(merged.reversed ? 32 : 0));
                                break;
                            }
                        }
                    }
                    // fold every further batch layer into the first one
                    boolean b;
                // Each pass scans from index 1 for a batch layer that needs no rendering. It draws
                // layer 0 and then that layer into one bitmap, hands both to insertLayer and
                // creates the merged layer at index 0. The scan then restarts from the beginning,
                // and the loop ends after a pass finds no candidate.
                mergeLoop:
                    do {
                        b = false;
                        for (int index = 1; index < canvas.layers.layers.size; ++index) {
                            final Layer candidate = canvas.layers.getLayer(index);
                            if (!candidate.needsRender() && candidate.batch) {
                                final ByteImage flattened = AbstractBitmap.createBlank(canvas.width, canvas.height);
                                final Frame firstFrame = canvas.layers.getLayer(0).getFrame(0);
                                flattened.drawScaled(canvas.layers.getLayer(0).createImage(), firstFrame.left, firstFrame.top, firstFrame.width, firstFrame.height, firstFrame.toPaint(), false);
                                final Frame candidateFrame = candidate.getFrame(0);
                                flattened.drawScaled(candidate.createImage(), candidateFrame.left, candidateFrame.top, candidateFrame.width, candidateFrame.height, candidateFrame.toPaint(), false);
                                canvas.layers.insertLayer(canvas.layers.layers.get(index));
                                canvas.layers.insertLayer(canvas.layers.layers.get(0));
                                final Layer merged = (Layer) canvas.layers.createLayer(0, flattened, false).first;
                                merged.addFrame(candidateFrame.start, candidateFrame.length, 0, 0, canvas.width, canvas.height, -1, (byte)(-1), (byte)(merged.reversed ? 32 : 0));
                                b = true;
                                continue mergeLoop;
                            }
                        }
                    } while (b);
                }
            }
        }
        // A null copy yields a blank still image of the first frame's size.
        final LayeredMovie result = canvas.copy();
        if (result == null) {
            return PictImage.fromBitmap(AbstractBitmap.createBlank(width, height), PictImage.PictFormat.INT_SMOOTH);
        }
        // Any partial frame makes the result an animated film; otherwise the movie is rendered
        // once at time 0 into a still bitmap.
        if (result.hasPartialFrame()) {
            return PictImage.wrapRaw(Film.wrap(result, Film.interpolation));
        }
        return PictImage.fromBitmap(result.hasPartialFrame() ? null : result.renderAt(0), PictImage.PictFormat.INT_SMOOTH);
    }

    @Override
    public int getWidth() {
        // An empty frame list reports 0 here and in the other size and scale queries.
        return (this.frames.size != 0) ? this.frame(0).canvas.width : 0;
    }

    @Override
    public int getHeight() {
        return (this.frames.size != 0) ? this.frame(0).canvas.height : 0;
    }

    @Override
    public int scaleX(final int value) {
        return (this.frames.size != 0) ? this.frame(0).scaleX(value) : 0;
    }

    @Override
    public int scaleY(final int value) {
        return (this.frames.size != 0) ? this.frame(0).scaleY(value) : 0;
    }

    @Override
    public void drawRegion(final Canvas2 target, final int x, final int y, final int width, final int height, final long time) {
        // Nothing is drawn until acquire has built a renderer.
        if (this.renderer != null) {
            if (this.dirty) {
                this.renderer.release();
                this.renderer = this.buildImage();
                // drawInto(null) follows the same step acquire performs, but only while someone
                // still holds a reference.
                if (this.refCount > 0) {
                    this.renderer.drawInto(null);
                }
                this.dirty = false;
            }
            this.renderer.drawRegion(target, x, y, width, height, time);
        }
    }

    @Override
    public synchronized void acquire() {
        if (this.renderer == null) {
            (this.renderer = this.buildImage()).drawInto(null);
            this.dirty = false;
        }
        ++this.refCount;
    }

    @Override
    public synchronized void release() {
        --this.refCount;
        // When the count reaches zero the renderer is released and dropped, so the next acquire
        // rebuilds it from the frames.
        if (this.refCount == 0) {
            this.renderer.release();
            this.renderer = null;
        }
    }

    /**
     * A source made from the current frames, built anew on each call.
     */
    public PictImage.Source toSource() {
        // Does not use or change the shared renderer or refCount.
        return new PictImage.Source(this.buildImage());
    }

    public PartImage getFrame(final int index) {
        return this.frames.get(index);
    }
}

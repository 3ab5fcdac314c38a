/*
 * Holds an animation whose frames each show a rectangle of one shared bitmap, and keeps a render
 * batch (`sink`) in step with those frames while render resources are open. `open`/`acquire`
 * create a graphics session and batch and fill it through `syncToSink`. Later edits, loop-count
 * changes and canvas swaps are forwarded to the batch, and every draw call is handed to it. `copy`
 * trims each frame to its visible content, groups the frames into a timeline of layers and merges
 * them (`buildLayers`, `mergeAdjacent`, `flushLayers`), then packs the bitmap with `optimize`.
 * `CODEC` stores a movie as a compressed byte array.
 */
package app.animation;

import app.animation.AtlasPacker.Placement;
import app.animation.AtlasPacker.Rect;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import graphics.Canvas2;
import color.PixelOp;
import app.error.IoException;
import app.error.UncheckedException;
import app.geometry.Dimension;
import app.runtime.AppRegistry;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.SubImage;
import app.loader.Serializer;
import app.log2.Log2;
import lombok.SneakyThrows;
import app.math.MathUtil;
import app.resource.Resources;
import app.resource.Resources.Rendition;
import app.atlas.Atlases.PageSet;
import app.store2.ObjectList;
import app.ids.Pair;
import app.account.ArrayUtil;

/** A movie whose frames are regions of one bitmap. */
public final class LayeredMovie extends MovieBase<AbstractBitmap> {
    /**
     * Serializer for this type: writing passes the movie to ArrayUtil.compress, reading returns
     * whatever ArrayUtil.decompress builds from the stored byte array.
     */
    public static final Serializer CODEC = new Serializer() {
        @SneakyThrows
        @Override
        public final Object readObject(LookaheadReader in, int revision) {
            // Any failure during decompression is rethrown as an IoException that keeps the cause.
            try { return ArrayUtil.decompress(in.readByteArray()); }
            catch (Exception error) {
                throw new IoException(error, "Error decompressing bitmap.");
            }
        }
        @Override
        public final void writeObject(ControlWriter out, Object object) throws IoException {
            // The cast assumes the serializer is only given LayeredMovie instances; any other
            // object fails here with a ClassCastException before compression is attempted.
            LayeredMovie movie = (LayeredMovie)object;
            try { out.writeBytes(ArrayUtil.compress(movie)); }
            catch (Exception error) {
                throw new IoException(error, "Error compressing bitmap.");
            }
        }
        // Reports serializer version 1.
        @Override
        public final int version() {return 1;}
    };

    // Members

    /** The render batch, present while resources are acquired. */
    public BucketedSpriteBatch sink;
    /**
     * Set by `open` and reused by `setCanvas`, so a replacement session gets the same rendition
     * and page set as the first one.
     */
    public Rendition pixelFormat; public PageSet colorSpace;
    /** Frames grouped by grid region, present while the frames are being reorganized. */
    public Timeline layers = null;
    /** The number of open requests. */
    public int openCount = 0;
    /** Movie that takes over this movie's position when it is read, or null. */
    public MovieBase mirror;

    /**
     * Starts with no frames and no layers; frameCount only sizes the frame list's initial
     * capacity.
     */
    public LayeredMovie(int width, int height, int loopLimit, int posX, int posY, int frameCount,
                 AbstractBitmap graphic) {
        super(graphic, width, height, loopLimit, posX, posY, frameCount);
    }

    /** Clone method. */
    public final LayeredMovie copy() {
        // Every crop below reads this prepared bitmap, and the same bitmap becomes the new movie's
        // graphic.
        AbstractBitmap graphic = this.graphic.toMutable();
        graphic.clearZeroAlpha();
        // The copy keeps this movie's logical size, loop limit and position; frames are added one
        // at a time as each survives trimming.
        LayeredMovie movie = new LayeredMovie(this.width,this.height,this.loopLimit,this.posX,this.posY,frames.size,graphic);
        movie.loopCount = this.loopCount;
        // crop each frame to the content of its region
        for (int i=0; i<frames.size; i++) {
            Frame frame = getFrame(i);
            // Frames with flag 0x20 reserve a one-pixel border around their grid region, so the
            // crop is widened by one pixel on each side before content is searched.
            int pad = (frame.flags&0x20) == 0 ? 0:1;
            int x=frame.gridX-pad, y=frame.gridY-pad, w=frame.gridWidth+pad+pad, h=frame.gridHeight+pad+pad;
            SubImage graphicPart = graphic.crop(x, y, w, h);
            // Content search runs on the padded region, so crop.offsetX/offsetY are measured from
            // gridX-pad/gridY-pad.
            SubImage crop = graphicPart.cropToContent();
            // A frame is dropped when its region has no content or the frame itself is empty.
            if (crop == null || frame.isEmpty()) continue;
            if (layers != null) {
                Layer layer = layers.findLayer(frame);
                // While this movie has a timeline, only frames whose layer is a batch layer are
                // copied.
                if (!layer.batch) continue;
            }
            // Zero and negative durations are both rejected here, though the message only mentions
            // negative ones.
            if (frame.length <= 0) {
                Log2.error("Movie Frame: duration is negative "+frame.length+"ms (we ignore).");
                continue;
            }

            // add frame
            int frameGridX=frame.gridX+crop.offsetX, frameGridY=frame.gridY+crop.offsetY;
            // Removes the padding again; a size of zero or less is raised to 1 so the frame never
            // gets an empty grid.
            int frameGridWidth=crop.width-pad-pad, frameGridHeight=crop.height-pad-pad;
            if (frameGridWidth <= 0) {
                frameGridWidth = 1;
            }
            if (frameGridHeight <= 0) {
                frameGridHeight = 1;
            }
            int frameLeft, frameTop, frameWidth, frameHeight;
            // When the display size differs from the grid size, offsets and sizes are scaled by
            // display/grid, e.g. width 200, gridWidth 100, offsetX 5, new grid width 40: resize 2,
            // left moves by 10, width becomes 80.
            if (frame.gridWidth != frame.width) {
                float resize = frame.width/(float)frame.gridWidth;
                frameWidth = MathUtil.round(frameGridWidth*resize);
                frameLeft = frame.left+MathUtil.round(crop.offsetX*resize);
            } else {
                frameWidth = frameGridWidth;
                frameLeft = frame.left+crop.offsetX;
            }
            if (frame.gridHeight != frame.height) {
                float resize = frame.height/(float)frame.gridHeight;
                frameHeight = MathUtil.round(frameGridHeight*resize);
                frameTop = frame.top+MathUtil.round(crop.offsetY*resize);
            } else {
                frameHeight = frameGridHeight;
                frameTop = frame.top+crop.offsetY;
            }
            // Uniform content is reduced to one grid pixel in both directions, and content that
            // isTiled reports as tiled keeps a single row or column; the display size computed
            // above is left unchanged.
            if (crop.isUniform()) {
                frameGridWidth = frameGridHeight = 1;
            } else if (crop.isTiled(true)) {
                frameGridWidth = 1;
            } else if (crop.isTiled(false)) {
                frameGridHeight = 1;
            }
            // The new frame keeps the original timing, color, alpha and flags, so the 0x20 padding
            // rule still holds for the copied region.
            movie.addFrame(new Frame(frame.start,frame.length, frameLeft,frameTop,frameWidth,frameHeight, frameGridX,frameGridY,frameGridWidth,frameGridHeight, frame.color,frame.alpha, frame.flags));
        }
        if (movie.frames.size > 0) {
            // Dropping frames can shorten the copy; with no explicit loop length the original end
            // is pinned, e.g. this movie ends at 1000ms but the kept frames end at 800ms, so
            // loopCount becomes 1000.
            if (movie.loopCount == 0 && movie.totalDuration() != totalDuration()) movie.setLoopCount(totalDuration());
            // An unlimited loop limit resets the vertical position to 0.
            if (movie.loopLimit == Integer.MAX_VALUE) {
                movie.posY = 0;
                if (movie.sink != null) movie.sink.posY = 0;
            }
            // merge layers, pack the graphic, then merge again
            movie.buildLayers(1);
            for (int f=0; f<movie.layers.layers.size; f++) movie.layers.getLayer(f).mergeAdjacent();
            movie.flushLayers();
            movie.optimize(false, false);
            movie.buildLayers(1);
            for (int f=0; f<movie.layers.layers.size; f++) movie.layers.getLayer(f).mergeAdjacent();
            movie.flushLayers();
        } else movie = null;
        return movie;
    }

    /** Draw the frames shown at the specified time into a new bitmap. */
    public final ByteImage renderAt(int time) {
        // The result always has the movie's logical size; frames are drawn in list order, so later
        // frames paint over earlier ones.
        ByteImage bitmap = AbstractBitmap.createBlank(width, height);
        for (int i=0; i<frames.size; i++) {
            Frame frame = getFrame(i);
            if (frame.isEmpty()) continue;
            // A frame is shown for time in [start, start+max(1,length)), so a zero-length frame
            // starting at 100 is drawn only at time 100.
            if (frame.start <= time && frame.start+Math.max(1, frame.length) > time) {
                PixelOp op = frame.toPaint();
                bitmap.drawScaled(graphic.crop(frame.gridX, frame.gridY, frame.gridWidth, frame.gridHeight),
                 frame.left, frame.top, frame.width, frame.height, op, true);
            }
        }
        return bitmap;
    }

    // ========================================================================
    // Resources
    // ========================================================================

    /**
     * Set the graphic.
     *
     * <p>If resources are acquired, the sink's session is released and replaced by one for
     * `graphic`.
     */
    public final void setCanvas(AbstractBitmap graphic) {
        // Without an open sink only the field changes; the next `open` builds its session from
        // this graphic.
        this.graphic = graphic;
        if (sink != null) {
            sink.graphic.release();
            sink.graphic = AppRegistry.RequestFactory.createSession(graphic, pixelFormat, colorSpace);
        }
    }

    public final BucketedSpriteBatch cloneWithDecoder(Rendition pixelFormat, PageSet colorSpace) {
        // Builds an independent batch with its own session; this movie's `sink` and open count are
        // not touched.
        Resources decoded = AppRegistry.RequestFactory.createSession(graphic, pixelFormat, colorSpace);
        BucketedSpriteBatch sink = new BucketedSpriteBatch(decoded, width, height,loopLimit, posX, posY, frames.size);
        sink.loopCount = this.loopCount;
        for (int f=0; f<frames.size; f++) {
            Frame frame = getFrame(f);
            // The batch receives the same Frame objects; frames in non-batch layers are replaced
            // by timing-only frames, which keeps positions and timing aligned with this movie's
            // list.
            if (layers == null || layers.findLayer(frame).batch) sink.frames.add(getFrame(f));
            else sink.frames.add(new Frame(frame.start, frame.length));
        }
        // The batch's buckets are rebuilt only after the whole list is filled.
        sink.rebuildBuckets();
        return sink;
    }

    public final void syncToSink() {
        if (sink != null) {
            // Rebuilds the batch's frame list from scratch using the same batch/timing-only rule
            // as `cloneWithDecoder`.
            sink.frames.clear();
            for (int f=0; f<frames.size; f++) {
                Frame frame = getFrame(f);
                if (layers == null || layers.findLayer(frame).batch) this.sink.frames.add(getFrame(f));
                else this.sink.frames.add(new Frame(frame.start, frame.length));
            }
            this.sink.rebuildBuckets();
        }
    }

    public final void open(Rendition pixelFormat, PageSet colorSpace) {
        // Only the first open creates the session and batch; later calls just raise openCount, and
        // their rendition and page set are not applied.
        if (openCount == 0) {
            class MovieResources extends BucketedSpriteBatch {
                public int refCount = 1;
                MovieResources(Resources decoded, int width, int height, int loopLimit, int posX, int posY, int frameCount) {
                    super(decoded, width, height, loopLimit, posX, posY, frameCount);
                }
                /**
                 * The batch carries its own reference count, starting at 1; `release` on it frees
                 * the session only when that count returns to zero.
                 */
                @Override public final void release() {if(--refCount==0){sink.graphic.release(); sink=null;}}
                @Override public final void acquire() {refCount++;}
            }
            // The session is created from the current graphic with the requested rendition and
            // page set.
            sink = new MovieResources(
             AppRegistry.RequestFactory.createSession(graphic, pixelFormat, colorSpace),width,height,loopLimit,posX,posY,frames.size);
            sink.loopCount = this.loopCount;
            // Stored before `syncToSink` so that later `setCanvas` calls can recreate the session
            // with the same settings.
            this.pixelFormat = pixelFormat;
            this.colorSpace = colorSpace;
            syncToSink();
        }
        openCount++;
    }

    /** Acquire render resources with the default rendition and options. */
    @Override public final void acquire() {open(Resources.defaultRendition, AppRegistry.RequestFactory.getDefaultContext());}
    /** Decrement the open count and release the sink when it reaches zero. */
    @Override public final void release() {if (--openCount == 0) {sink.release(); sink = null;}}

    // ========================================================================
    // View
    // ========================================================================

    @Override public final void drawAt(Canvas2 canvas, int x, int y) {
        // All draw methods delegate to the batch and draw nothing while resources are not
        // acquired.
        if (sink != null) sink.drawAt(canvas, x, y);
    }

    @Override public final void drawInRect(
     Canvas2 canvas, int x, int y, int width, int height) {
        if (sink != null) sink.drawInRect(canvas, x, y, width, height);
    }

    @Override public final void drawAtTime(Canvas2 canvas, int x, int y, long elapsedTime) {
        if (sink != null) sink.drawAtTime(canvas, x, y, elapsedTime);
    }

    @Override public final void drawRegion(
     Canvas2 canvas, int x, int y, int width, int height, long elapsedTime) {
        if (sink != null) sink.drawRegion(canvas, x, y, width, height, elapsedTime);
    }

    @Override public final void drawFull(Canvas2 canvas, long elapsedTime) {
        if (sink != null) sink.drawFull(canvas, elapsedTime);
    }

    @Override public final void blitRegion(
     Canvas2 canvas, int x, int y, int bx, int by, int bw, int bh, int bfx, int bfy, long elapsedTime) {
        if (sink != null) sink.blitRegion(canvas, x, y, bx, by, bw, bh, bfx, bfy, elapsedTime);
    }

    // ========================================================================
    // Edit
    // ========================================================================

    @Override public final void insertFrame(Frame frame, int at) {
        // Direct inserts are refused while a timeline exists, since frames are then managed
        // through the layers; `insertFrameAndNotify` skips this check.
        if (layers != null) throw new UncheckedException("Frame(+): metadata present, i.e. use layers.");
        insertFrameAndNotify(frame, at);
    }

    public final void insertFrameAndNotify(Frame frame, int at) {
        // The frame is stored here first and then inserted into the open batch at the same index,
        // so the two lists stay in matching order.
        super.insertFrame(frame, at);
        if (sink != null) sink.insertFrame(frame, at);
    }
    /** Update the loop count field synchronous with `sink`. */
    @Override public final void setLoopCount(int loopCount) {
        // The field is set even when no batch is open, so the next `open` copies it into the new
        // batch.
        this.loopCount = loopCount;
        if (sink != null) sink.setLoopCount(loopCount);
    }

    /**
     * Group the frames into layers by grid region.
     * @param stepSizeHint  The step size used when no listed step size fits the frame times.
     */
    public final void buildLayers(int stepSizeHint) {
        // Does nothing when a timeline already exists; call `flushLayers` first to regroup.
        if (layers == null) {
            Timeline timeline = new Timeline(this);
            timeline.selection = -1;
            timeline.layers = new ObjectList<>(16, 0);
            // search for a step size to evenly divide into graphic durations
            int stepSize = stepSizeHint;
            if (frames.size > 0) {
                // Each start and end time is reduced modulo the current divisor, and any nonzero
                // remainder becomes the new divisor, e.g. a frame 0..250 turns 1000 into 250, and
                // later frames at 250..500 leave it unchanged.
                int divisor = 1000;
                for (int f=0; f<frames.size; f++) {
                    Frame frame = getFrame(f);
                    int offset = Math.floorMod(frame.start,divisor); if (offset>0) divisor=offset;
                    offset = Math.floorMod(frame.start+frame.length,divisor); if (offset>0) divisor=offset;
                }
                // Listed step sizes are tried from index 10 down to 0, and the first one that
                // evenly divides the divisor is used; with no frames or no match, the hint is
                // kept.
                for (int s=10; s>=0; s--) {
                    if (Math.floorMod(divisor,Timeline.stepSizes[s]) == 0) {
                        stepSize = Timeline.stepSizes[s]; break;
                    }
                }
            }
            timeline.setStepSize(stepSize);
            // find all frames and add their durations to the timeline
            for (int f=0; f<frames.size; f++) {
                Frame frame = getFrame(f);
                boolean found = false;
                for (int l=0; l<timeline.layers.size; l++) {
                    Layer layer = timeline.layers.get(l);
                    // A frame joins the first layer with the same 0x20 flag (held as `reversed`)
                    // and the same grid rectangle that has room for its time span.
                    if (layer.reversed == ((frame.flags&0x20)!=0)
                     && layer.gridX == frame.gridX && layer.gridY == frame.gridY
                     && layer.gridWidth == frame.gridWidth && layer.gridHeight == frame.gridHeight) {
                        int index = layer.findInsertIndex(frame.start,frame.length,null);
                        // A negative insert index means the span does not fit in this layer, so
                        // the search moves on to the next matching layer.
                        if (index < 0) continue;
                        layer.frames.insert(index, frame);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    // With no layer accepting the frame, a new layer for its region is appended to
                    // the timeline.
                    Layer layer = new Layer(timeline,
                     (frame.flags&0x20)!=0,frame.gridX,frame.gridY,frame.gridWidth,frame.gridHeight);
                    int index = layer.findInsertIndex(frame.start,frame.length,null);
                    if (index >= 0) layer.frames.insert(index, frame);
                    timeline.layers.add(layer);
                }
            }
            layers = timeline;
        }
    }

    /** Remove the timeline and synchronize its data to the frame list. */
    public final void flushLayers() {
        if (layers != null) {
            // Walks the layers from last to first and calls insertLayer on the timeline for each
            // non-batch layer before the timeline is dropped.
            for (int l=layers.layers.size-1; l>=0; l--) {
                Layer layer = layers.getLayer(l);
                if (!layer.batch) layers.insertLayer(layer);
            }
            layers = null;
        }
    }

    /**
     * Compact this animation's bitmap.
     *
     * <p>Regions with the same pixels as an earlier region are shared, then the distinct regions
     * are packed into a new graphic. Unless `force` is set, the graphic is only replaced when
     * the packed one is smaller.
     */
    public final void optimize(boolean force, boolean useLayers) {
        // Locals hold the timeline and list as they were on entry; the bitmap-creation step below
        // also declares a local `graphic`, so the source bitmap is read through this.graphic
        // there.
        Timeline layers = this.layers;
        ObjectList<Frame> frames = this.frames;

        // join to x,y,w,h grids above-left
        if (layers != null) for (int l=0; l<layers.layers.size; l++) {
            Layer layer = layers.getLayer(l);
            SubImage graphicPart = graphic.crop(layer.gridX,layer.gridY,layer.gridWidth,
             layer.gridHeight);
            // Each region is compared with every earlier region of a different rectangle but the
            // same 0x20 flag; there is no break, so when several match, the last matching earlier
            // region wins.
            for (int l2=0; l2<l; l2++) {
                Layer layer2 = layers.getLayer(l2);
                if (layer2.sameGrid(layer)) continue;
                if (layer2.reversed != layer.reversed) continue;
                SubImage graphicPart2 = graphic.crop(layer2.gridX,layer2.gridY, layer2.gridWidth,layer2.gridHeight);
                if (graphicPart2.pixelsEqual(graphicPart))
                    layer.setGrid(layer2.gridX,layer2.gridY,layer2.gridWidth,layer2.gridHeight,layer2.reversed);
            }
        } else for (int f=0; f<frames.size; f++) {
            Frame frame = frames.get(f);
            SubImage graphicPart = graphic.crop(frame.gridX,frame.gridY,frame.gridWidth,frame.gridHeight);
            for (int f2=0; f2<f; f2++) {
                Frame frame2 = frames.get(f2);
                if (frame2.gridX == frame.gridX && frame2.gridY == frame.gridY
                 && frame2.gridWidth == frame.gridWidth && frame2.gridHeight == frame.gridHeight)
                    continue;
                boolean reversed2 = (frame2.flags&0x20)!=0;
                boolean reversed3 = (frame.flags&0x20)!=0;
                if (reversed2 != reversed3) continue;
                SubImage graphicPart2 = graphic.crop(frame2.gridX,frame2.gridY,frame2.gridWidth,frame2.gridHeight);
                // Pixel-identical frames are pointed at the earlier region, so the later copy no
                // longer needs packing.
                if (graphicPart2.pixelsEqual(graphicPart)) {
                    frame.gridX = frame2.gridX;
                    frame.gridY = frame2.gridY;
                    frame.gridWidth = frame2.gridWidth;
                    frame.gridHeight = frame2.gridHeight;
                }
            }
        }

        // collect the distinct regions to pack
        int[] interlacedIndexes;
        ObjectList<Rect> rects;
        // Each layer or frame becomes a packing rectangle, widened by one pixel per side for the
        // 0x20 case; identical rectangles are shared, and interlacedIndexes records each one's
        // rectangle ordinal.
        if (layers != null) {
            rects = new ObjectList<Rect>(layers.layers.size, 0);
            interlacedIndexes = new int[layers.layers.size];
            for (int l=0; l<layers.layers.size; l++) {
                Layer layer = layers.getLayer(l);
                int offset = layer.reversed?1:0;
                int rectIndex = -1;
                // In layer mode, non-batch layers are packed only when useLayers is set; otherwise
                // their index stays -1.
                if (useLayers || layer.batch) {
                    for (int l2=0; l2<rects.size; l2++) {
                        Rect rect = rects.get(l2);
                        if (rect.span == layer.gridX-offset
                         && rect.index == layer.gridY-offset
                         && rect.width == layer.gridWidth+offset+offset
                         && rect.height == layer.gridHeight+offset+offset) {
                            // Rect.start holds the ordinal assigned when the rectangle was added,
                            // so shared regions map to one placement.
                            rectIndex=rect.start;
                            break;
                        }
                    }
                    if (rectIndex == -1) {
                        rectIndex = rects.size;
                        rects.add(new Rect(rectIndex, layer.gridX-offset,layer.gridY-offset,layer.gridWidth+offset+offset,layer.gridHeight+offset+offset));
                    }
                }
                interlacedIndexes[l] = rectIndex;
            }
        } else {
            rects = new ObjectList<Rect>(frames.size, 0);
            interlacedIndexes = new int[frames.size];
            for (int f=0; f<frames.size; f++) {
                Frame frame = frames.get(f);
                int offset = (frame.flags&0x20)!=0?1:0;
                int rectIndex = -1;
                for (int f2=0; f2<rects.size; f2++) {
                    Rect rect = rects.get(f2);
                    if (rect.span == frame.gridX-offset
                     && rect.index == frame.gridY-offset
                     && rect.width == frame.gridWidth+offset+offset
                     && rect.height == frame.gridHeight+offset+offset) {
                        rectIndex = rect.start;
                        break;
                    }
                }
                if (rectIndex == -1) {
                    rectIndex = rects.size;
                    rects.add(new Rect(rectIndex,frame.gridX-offset,frame.gridY-offset,frame.gridWidth+offset+offset,frame.gridHeight+offset+offset));
                }
                interlacedIndexes[f] = rectIndex;
            }
        }
        // find the best orientation of the packable rectangles
        int bestOrientation = -1; long bestSurface=Long.MAX_VALUE;
        // Packing is tried with orientations 0, 1 and 2, keeping the one with the smallest
        // bounding area; on a tie the earlier orientation stays.
        for (int o=0; o<3; o++) {
            Dimension size = AtlasPacker.pack(rects,o).first;
            long surface = size.width*size.height;
            if (surface < bestSurface) {
                bestSurface = surface;
                bestOrientation = o;
            }
        }
        // The winning orientation is packed again to obtain its placements.
        Pair best = AtlasPacker.pack(rects,bestOrientation);
        Dimension rectsSize = (Dimension) best.first;
        ObjectList<Placement> placements = (ObjectList<Placement>) best.second;
        // copy the regions into a new bitmap
        if (force || rectsSize.width*rectsSize.height < graphic.getWidth() * graphic.getHeight()) {
            // The packed bitmap replaces the old one only when force is set or its area is
            // strictly smaller.
            AbstractBitmap graphic = AbstractBitmap.createBlank(rectsSize.width,rectsSize.height);
            for (int r=0; r<placements.size; r++) {
                Placement placement = placements.get(r);
                Rect rect = placement.rect;
                SubImage sourcePart = this.graphic.crop(rect.span,rect.index,rect.width,rect.height);
                // Each rectangle, including its padding border, is copied from the old bitmap to
                // its placement.
                graphic.drawBitmap(sourcePart,placement.x,placement.y,PixelOp.FIRST);
            }
            // Swapping through setCanvas also recreates the sink's session when resources are
            // open.
            setCanvas(graphic);
            // rewrite frame origins and sizes
            if (this.layers == null) for (int f=0; f<frames.size; f++) {
                Frame frame = getFrame(f);
                int offset = (frame.flags&0x20)!=0 ? 1:0;
                // The frame's rectangle is located by the ordinal saved during collection.
                int rectIndex = interlacedIndexes[f];
                for (int r=0; r<placements.size; r++) {
                    Placement placement = placements.get(r);
                    Rect rect = placement.rect;
                    if (rect.start != rectIndex) continue;
                    // Sets the 0x20 flag from the same offset used when collecting, so padded
                    // frames stay padded.
                    frame.flags = (byte)((frame.flags&~0x20)|(offset>0?0x20:0));
                    // The padding is removed again, e.g. a padded frame with grid (10,20) 30x40
                    // packed as (9,19) 32x42 at (0,0) gets grid (1,1) 30x40.
                    frame.gridX = (short)(placement.x+offset);
                    frame.gridY = (short)(placement.y+offset);
                    frame.gridWidth = (short)(rect.width-offset-offset);
                    frame.gridHeight = (short)(rect.height-offset-offset);
                    break;
                }
            } else for (int l=0; l<this.layers.layers.size; l++) {
                Layer layer = this.layers.getLayer(l);
                int offset = layer.reversed?1:0;
                int rectIndex = interlacedIndexes[l];
                for (int r=0; r<placements.size; r++) {
                    Placement placement = placements.get(r);
                    Rect rect = placement.rect;
                    if (rect.start != rectIndex) continue;
                    // Layers get the same padding removal as frames, and the reversed state is
                    // passed back through setGrid.
                    layer.setGrid((short)(placement.x+offset),(short)(placement.y+offset),
                     (short)(rect.width-offset-offset),(short)(rect.height-offset-offset),
                     offset>0);
                    break;
                }
            }
        }
    }
    /** Shortcut constructor. */
    public LayeredMovie(AbstractBitmap graphic) {
        // A bitmap for which isFilledWith(0) holds starts with no frames; any other starts with
        // one frame covering the whole bitmap, loop limit Integer.MAX_VALUE and position 0,0. That
        // frame passes through this class's insertFrame during super construction, while `layers`
        // and `sink` are still null, so it is simply stored.
        super(graphic, graphic.isFilledWith(0));
    }
    /** Create a movie at position 0,0. */
    public static LayeredMovie create(int width, int height, int loopLimit, int frameCount, AbstractBitmap graphic) {
        // Same as the full constructor with posX and posY set to 0.
        return new LayeredMovie(width,height,loopLimit,0,0,frameCount,graphic);
    }
}

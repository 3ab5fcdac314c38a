/*
 * Does the pixel work for one Worker. It reads the bitmaps from the worker's holders and recolors
 * the base and mask bitmaps in place, optionally copying tinted pixels into blank bitmaps. It then
 * turns the four bitmaps into sprites, static or animated, and stores the resulting Layer in the
 * worker's graphics under the parsed layer ids. Success is reported with merger.complete, and any
 * exception with merger.failWithId plus the worker's request id.
 */
package app.include;

import app.account.ArrayUtil;
import app.animation.LayeredMovie;
import app.image.AbstractBitmap;
import app.loader.Loader.ValueHolder;
import app.proxy.IpAddress;
import app.render3.MapRenderer;
import app.render4.DelayedTask;
import app.store2.ObjectList;
import color.HsvColor;
import com.android.billingclient.api.ClientHelpers;
import unit.UnitGraphics.Layer;

public final class WorkerBody extends DelayedTask {

    public final Worker worker;

    public WorkerBody(final Worker worker) {
        super();
        this.worker = worker;
    }

    @Override
    public final void run() {
        final Worker o = worker;
        try {
            // Pass 0 recolors baseBitmap using overlayHolder's bitmap as the tint source; pass 1
            // recolors the mask bitmap using otherHolder's bitmap. A null holder leaves that
            // source or target absent.
            AbstractBitmap baseBitmap = (AbstractBitmap) o.baseHolder.value;
            final ValueHolder overlayHolder = o.overlayHolder;
            AbstractBitmap cleanup1 = (overlayHolder != null) ? (AbstractBitmap) overlayHolder.value : null;
            final String[] cmd = o.commandParts;
            final String[] layerIdsText = o.layerIdsText;
            final ValueHolder maskHolder = o.maskHolder;
            AbstractBitmap baseOverlay = (maskHolder != null) ? (AbstractBitmap) maskHolder.value : null;
            final ValueHolder otherHolder = o.otherHolder;
            AbstractBitmap otherOverlay = (otherHolder != null) ? (AbstractBitmap) otherHolder.value : null;
            // An empty layerIdsText, or an empty first entry, throws here, and a non-numeric id
            // throws in parseInt; both end in failWithId.
            final boolean rm = layerIdsText[0].charAt(0) == 's';
            int[] baseLayerIds = rm ? ArrayUtil.DEFAULT_IDS : new int[layerIdsText.length];
            if (!rm) {
                for (int x = 0; x < layerIdsText.length; x++) {
                    baseLayerIds[x] = Integer.parseInt(layerIdsText[x]);
                }
            }
            // Every loop uses the base bitmap's size, so the other bitmaps are read and written at
            // the same coordinates and need to cover that area.
            final int pictWidth = baseBitmap.getWidth();
            final int pictHeight = baseBitmap.getHeight();
            AbstractBitmap baseOverlay2 = null;
            AbstractBitmap baseOverlay3 = null;

            // When the unit type has its own layer, blank bitmaps are made to collect the tinted
            // pixels: one for the base pass and, only if a mask exists, one for the mask pass.
            // Otherwise both stay null and no copies are written.
            if (o.unitType.hasOwn) {
                baseOverlay2 = AbstractBitmap.createBlank(pictWidth, pictHeight);
                baseOverlay3 = ((baseOverlay != null) ? AbstractBitmap.createBlank(pictWidth, pictHeight) : null);
            }
        
            for (int y = 0; y < pictHeight; y++) {
                for (int x = 0; x < pictWidth; x++) {
                    // Two passes per pixel; a null pass 1 target (no mask) is skipped by the
                    // continue below.
                    for (int i = 0; i < 2; i++) {
                        final AbstractBitmap tmpPict;
                        switch(i) {
                        case 0:
                            tmpPict = baseBitmap;
                            break;
                            default:
                                tmpPict = baseOverlay;
                                break;
                        }
                        if (tmpPict == null) {
                            continue;
                        }
                        // Any pixel with zero alpha is rewritten as 0x00000000, so later checks
                        // compare against a single transparent value.
                        if ((tmpPict.argbAt(x, y) & 0xff000000) == 0) {
                            tmpPict.setArgb(x, y, 0x00000000);
                        }
                        final AbstractBitmap baseBitmap2;
                        final AbstractBitmap tmpOverlayData;
                        switch(i) {
                            case 0: {
                                baseBitmap2 = baseOverlay2;
                                tmpOverlayData = cleanup1;
                                break;
                            }
                            default: {
                                baseBitmap2 = baseOverlay3;
                                tmpOverlayData = otherOverlay;
                                break;
                            }
                        }
                        final HsvColor shadow = o.hsv;
                        // With a tint source, each non-transparent source pixel sets the color. It
                        // is converted to HSV, its value is multiplied by 1.35 (0.4 becomes 0.54),
                        // and the result is blended over the target pixel. The unblended tint also
                        // goes to the copy bitmap when one exists.
                        if (tmpOverlayData != null) {
                            if ((tmpOverlayData.argbAt(x, y) & 0xff000000) == 0) {
                                tmpOverlayData.setArgb(x, y, 0x00000000);
                            }
                            final int c = tmpOverlayData.argbAt(x, y);
                            if (c != 0x00000000) {
                                shadow.setArgb(ArrayUtil.toRgb(c));
                                shadow.setValue(shadow.value * 1.35f);
                                final int paintOver = shadow.toArgb();
                                final int worker = MapRenderer.blend(paintOver, tmpPict.argbAt(x, y));
                                tmpPict.setArgb(x, y, worker);
                                if (baseBitmap2 != null) {
                                    baseBitmap2.setArgb(x, y, paintOver);
                                }
                            }
                        } else {
                            // Without a tint source, the target's own color picks the action in
                            // the switch below; unlisted colors stay unchanged.
                            final int c = tmpPict.argbAt(x, y);
                            // marker colors are replaced by the brightened tint
                            switch (c) {
                            case 0xff1e001e:
                            case 0xff2d002d:
                            case 0xff3c003c:
                            case 0xff4b004b:
                            case 0xff5a005a:
                            case 0xff690069:
                            case 0xff780078:
                            case 0xff870087:
                            case 0xff960096:
                            case 0xffa500a5:
                            case 0xffb400b4:
                            case 0xffc300c3:
                            case 0xffd200d2:
                            case 0xffe100e1:
                            case 0xfff000f0:
                            case 0xffff00ff:
                            case 0xffff0eff:
                            case 0xffff1dff:
                            case 0xffff2cff:
                            case 0xffff3aff:
                            case 0xffff49ff:
                            case 0xffff58ff:
                            case 0xffff66ff:
                            case 0xffff75ff:
                            case 0xffff84ff:
                            case 0xffff92ff:
                            case 0xffffa1ff:
                            case 0xffffb0ff:
                            case 0xffffbeff:
                            case 0xffffcdff:
                            case 0xffffdcff:
                            case 0xffffebff: {
                                shadow.setArgb(ArrayUtil.toRgb(c));
                                shadow.setValue(shadow.value * 1.35f);
                                final int paintOver = shadow.toArgb();
                                tmpPict.setArgb(x, y, paintOver);
                                if (baseBitmap2 != null) {
                                    baseBitmap2.setArgb(x, y, paintOver);
                                }
                                break;
                            }
                            // This color is handled per pass: the base gets a fixed value while
                            // the mask gets full transparency.
                            case 0xffffab00:
                                if (i == 0) {
                                    tmpPict.setArgb(x, y, 0x90000000);
                                }
                                else {
                                    tmpPict.setArgb(x, y, 0x00000000);
                                }
                                break;
                            case 0xffffff00:
                                // make it transparent
                                tmpPict.setArgb(x, y, 0x00000000);
                                break;
                            default:
                                break;
                            }
                        }
                    }
                }
            }
            // The optional ipAddress step runs over the whole base and mask bitmaps after all
            // recoloring, so it sees the final pixels; the copy bitmaps are not passed to it.
            final IpAddress ipAddress = o.ipAddress;
            if (ipAddress != null) {
                ipAddress.applyToAll(baseBitmap);
                if (baseOverlay != null) {
                    ipAddress.applyToAll(baseOverlay);
                }
            }
            Layer.Sprite baseSprite;
            Layer.Sprite overlaySprite;
            Layer.Sprite baseOverlay4;
            Layer.Sprite maskSprite;
            // With fewer than five command parts, each bitmap becomes a static sprite at the
            // worker's offset.
            if (cmd.length < 5) {
                final int offsetY = o.offsetY;
                final int offsetX = o.offsetX;
                baseSprite = Frames.fromBitmap(baseBitmap,
                        offsetX, offsetY);
                overlaySprite = Frames.fromBitmap(baseOverlay2,
                        offsetX, offsetY);
                baseOverlay4 = Frames.fromBitmap(baseOverlay,
                        offsetX, offsetY);
                maskSprite = Frames.fromBitmap(baseOverlay3,
                        offsetX, offsetY);
            } else {
                LayeredMovie m;
                StringBuilder builder = new StringBuilder(256);
                // Parts from index 5 onward are joined with single spaces, so parts a b c d e f g
                // give "f g".
                for (int index = 5; index < cmd.length; index++) {
                    builder.append(cmd[index]);
                    if (index < cmd.length - 1) {
                        builder.append(' ');
                    }
                }
                // The base movie is built from the base bitmap and that text; its loopLimit,
                // height, width and frame count are reused for the other movies.
                m = (LayeredMovie) ClientHelpers.createMovie(baseBitmap, builder.toString());
                int frameDelay = m.loopLimit;
                int frameHeight = m.height;
                int frameWidth = m.width;
                final ObjectList fv = m.frames;
                LayeredMovie m2 = null;
                if (baseOverlay2 != null) {
                    // Each optional bitmap gets a movie with the same settings, filled in order
                    // with the base movie's frames, so all layers step through matching frames.
                    m2 = LayeredMovie.create(frameWidth, frameHeight, frameDelay, fv.size, baseOverlay2);
                    for (int a = 0; a < fv.size; a++) {
                        m2.addFrame(m.getFrame(a));
                    }
                }
                LayeredMovie m3 = null;
                if (baseOverlay != null) {
                    m3 = LayeredMovie.create(frameWidth, frameHeight, frameDelay, fv.size, baseOverlay);
                    for (int a = 0; a < fv.size; a++) {
                        m3.addFrame(m.getFrame(a));
                    }
                }
                LayeredMovie m4 = null;
                if (baseOverlay3 != null) {
                    m4 = LayeredMovie.create(frameWidth, frameHeight, frameDelay, fv.size, baseOverlay3);
                    for (int a = 0; a < fv.size; a++) {
                        m4.addFrame(m.getFrame(a));
                    }
                }
                final int offsetX2 = o.offsetX;
                final int offsetY2 = o.offsetY;
                baseSprite = Frames.fromMovie(m, offsetX2, offsetY2);
                overlaySprite = Frames.fromMovie(m2, offsetX2, offsetY2);
                baseOverlay4 = Frames.fromMovie(m3, offsetX2, offsetY2);
                maskSprite = Frames.fromMovie(m4, offsetX2, offsetY2);
            }
            // The four sprites keep a fixed order (base, base copy, mask, mask copy); the
            // remaining worker fields pass through unchanged.
            final Layer base = Layer.create(baseSprite,
                    overlaySprite,
                    baseOverlay4,
                    maskSprite,
                    o.mirrored,
                    o.visible,
                    o.sizeA, o.sizeB, o.gapA, o.gapB,
                    o.frameA, o.frameB, o.flagC,
                    o.countA, o.countB, o.countC);
            // The layer is stored before complete is called, so the merger hears of success only
            // after the graphics hold the layer.
            o.graphics.setLayer(baseLayerIds, base);
            o.merger.complete();
        } catch (Exception re) {
            // Any exception above, including parse errors and failed bitmap casts, is reported
            // once with the worker's requestId, and complete is not called.
            o.merger.failWithId(re, o.requestId);
        }
    }
}

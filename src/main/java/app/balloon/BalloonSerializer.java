/*
 * Reads and writes a Balloon's persisted fields as one child record of a ComicPage, which serves
 * as owner. readHeader creates the balloon bound to the page, then readBody fills fields in the
 * same fixed order that writeBody writes them, so both methods must change together. Parent
 * balloons are stored as indices into the page's panels, and tween fields are read only for file
 * version 2 and later.
 */
package app.balloon;

import app.loader.ChildSerializer;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;

import app.error.IoException;
import app.error.UncheckedException;

import app.store2.ObjectList;

import color.GradientSpec;

import bubble.BubbleShape;
import bubble.StyleRange;
import bubble.TailStyle;

import app.geometry.Point;
import app.geometry.Rect;

import tween.TweenBuilder;

import outline.BalloonBounds;
import outline.Outline;

/**
 * Serializer for {@link Balloon}. The owner is the enclosing
 * {@link ComicPage}, used to resolve parent-balloon indices.
 */
public final class BalloonSerializer extends ChildSerializer {

    /** Current format version. */
    private static final int FORMAT_VERSION = 2;

    @Override
    public final int version() {
        return FORMAT_VERSION;
    }

    /**
     * Only creates the balloon bound to its page; every field is left for readBody.
     */
    @Override
    public final Object readHeader(LookaheadReader in, Object owner, int fileVersion) {
        return new Balloon((ComicPage) owner);
    }

    /**
     * The read order here must match writeBody exactly, since fields carry no names.
     */
    @Override
    public final void readBody(LookaheadReader in, Object owner, Object instance, int fileVersion) {
        final ComicPage page = (ComicPage) owner;
        final Balloon balloon = (Balloon) instance;

        // Settings are read in the same order writeBody writes them.
        balloon.enabled = in.readBoolean();
        balloon.mirrored = in.readBoolean();
        balloon.blobShape = (BubbleShape) BubbleShape.SERIALIZER.read(in);
        balloon.outline = (Outline) Outline.SERIALIZER.read(in);
        balloon.shadow = in.readBoolean();
        balloon.text = in.readString();
        balloon.bounds = (BalloonBounds) BalloonBounds.SERIALIZER.read(in);
        balloon.centred = in.readBoolean();
        balloon.useFontScale = in.readBoolean();
        balloon.tailShape = (TailStyle) TailStyle.SERIALIZER.read(in);

        // The count is a short, so a list longer than 32767 written by writeBody wraps negative
        // and is rejected here.
        final int tailCount = in.readShort();
        if (tailCount < 0) {
            throw new UncheckedException("Invalid balloon tail count: " + tailCount);
        }
        // Null slots are kept in place so tail indices match what was written.
        balloon.tails = new ObjectList<StyleRange>(tailCount
				, 0); // tail records are null-able
        for (int i = 0; i < tailCount; ++i) {
            StyleRange range = null;
            // A false flag means an empty slot; a true flag is followed by a block with the two
            // points.
            if (in.readBoolean()) {
                in.beginBlock(1);
                range = new StyleRange();
                range.first = (Point) Point.SERIALIZER.read(in);
                range.second = (Point) Point.SERIALIZER.read(in);
                in.endBlock();
            }
            balloon.tails.add(range);
        }

        balloon.tailWidth = in.readInt();

        // Resolved against panels already loaded, so a parent must have a smaller index than its
        // child; -1 or any negative means no parent.
        final int parentIndex = in.readShort();
        if (parentIndex >= 0) {
            // An index at or past the current panel count is rejected, e.g. index 3 when only 3
            // panels are loaded.
            if (parentIndex >= page.panels.size) {
                throw new UncheckedException("Invalid balloon parent index: " + parentIndex);
            }
            balloon.parent = page.getPanel(parentIndex);
        } else {
            balloon.parent = null;
        }

        balloon.fontSize = in.readShort();
        balloon.wrapping = in.readBoolean();
        // A flag precedes the optional padding block, stored as left, top, right, bottom shorts.
        if (in.readBoolean()) {
            in.beginBlock(1);
            final Rect r = new Rect();
            r.left   = in.readShort();
            r.top    = in.readShort();
            r.right  = in.readShort();
            r.bottom = in.readShort();
            in.endBlock();
            balloon.padding = r;
        } else {
            balloon.padding = null;
        }
        // Read back as a short, so only values in short range survive a round trip.
        balloon.tailCount = in.readShort();

        balloon.fillColor = (GradientSpec) GradientSpec.SERIALIZER.read(in);
        balloon.strokeColor = (GradientSpec) GradientSpec.SERIALIZER.read(in);
        balloon.textColor = (GradientSpec) GradientSpec.SERIALIZER.read(in);
        balloon.highlight = (GradientSpec) GradientSpec.SERIALIZER.read(in);
        // Version 1 files carry no tweens, so default builders are made; only the timeout default
        // is created with true.
        if (fileVersion >= 2) {
            balloon.popIn = (TweenBuilder) TweenBuilder.SERIALIZER.read(in);
            balloon.timeout = (TweenBuilder) TweenBuilder.SERIALIZER.read(in);
            balloon.fadeOut = (TweenBuilder) TweenBuilder.SERIALIZER.read(in);
        } else {
            // older files store no tweens; use defaults
            balloon.popIn = TweenBuilder.create(false);
            balloon.timeout = TweenBuilder.create(true);
            balloon.fadeOut = TweenBuilder.create(false);
        }
        balloon.startTime = in.readInt();
        balloon.duration = in.readInt();
    }

    /**
     * Writes fields in readBody's order; int fields written as shorts are truncated, e.g. fontSize
     * 40000 is stored as -25536.
     */
    @Override
    public final void writeBody(ControlWriter out, Object owner, Object instance) throws IoException {
        final ComicPage page = (ComicPage) owner;
        final Balloon balloon = (Balloon) instance;

        out.writeBoolean(balloon.enabled);
        out.writeBoolean(balloon.mirrored);
        BubbleShape.SERIALIZER.write(out, balloon.blobShape);
        Outline.SERIALIZER.write(out, balloon.outline);
        out.writeBoolean(balloon.shadow);
        out.writeString(balloon.text);
        BalloonBounds.SERIALIZER.write(out, balloon.bounds);
        out.writeBoolean(balloon.centred);
        out.writeBoolean(balloon.useFontScale);
        TailStyle.SERIALIZER.write(out, balloon.tailShape);

        // Writes the count, then per slot a presence flag and, if present, a block with both
        // points.
        out.writeShort((short) balloon.tails.size);
        for (int i = 0; i < balloon.tails.size; ++i) {
            final StyleRange range = balloon.tails.get(i);
            if (range != null) {
                out.writeBoolean(true);
                out.beginBlock(1);
                Point.SERIALIZER.write(out, range.first);
                Point.SERIALIZER.write(out, range.second);
                out.writeEnd();
            } else {
                out.writeBoolean(false);
            }
        }

        out.writeInt(balloon.tailWidth);

        // The parent is written as its panel index, or -1 when there is none.
        final Balloon parent = balloon.parent;
        if (parent != null) {
            final int parentIndex = page.indexOfPanel(parent);
            out.writeShort((short) parentIndex);
        } else {
            out.writeShort((short) -1);
        }

        out.writeShort((short) balloon.fontSize);
        out.writeBoolean(balloon.wrapping);
        if (balloon.padding != null) {
            final Rect r = balloon.padding;
            out.writeBoolean(true);
            out.beginBlock(1);
            out.writeShort((short) r.left);
            out.writeShort((short) r.top);
            out.writeShort((short) r.right);
            out.writeShort((short) r.bottom);
            out.writeEnd();
        } else {
            out.writeBoolean(false);
        }
        out.writeShort((short) balloon.tailCount);

        GradientSpec.SERIALIZER.write(out, balloon.fillColor);
        GradientSpec.SERIALIZER.write(out, balloon.strokeColor);
        GradientSpec.SERIALIZER.write(out, balloon.textColor);
        GradientSpec.SERIALIZER.write(out, balloon.highlight);
        // writeLimit(2) and writeLimit(1) bracket the tween fields, the same fields readBody reads
        // only when fileVersion is 2 or more.
        out.writeLimit(2);
        TweenBuilder.SERIALIZER.write(out, balloon.popIn);
        TweenBuilder.SERIALIZER.write(out, balloon.timeout);
        TweenBuilder.SERIALIZER.write(out, balloon.fadeOut);
        out.writeLimit(1);
        out.writeInt(balloon.startTime);
        out.writeInt(balloon.duration);
    }

    @Override
    public final void writeHeader(ControlWriter out, Object owner, Object instance) {
        // nothing to do after writing
    }
}

/*
 * Lays out, measures and draws text from a bitmap glyph atlas, with line wrapping, justification,
 * bidirectional runs and per-character styles. Each call wraps the characters into a TextSource
 * and resolves them through the shared BidiParser. wrapIndex and countFit then split the result
 * into lines, and layout walks those lines, handing each one to renderRun, which recurses into
 * nested bidi levels. The same walk does four jobs, chosen by Mode: finding the character under a
 * point, finding the point of a character into an Extent, drawing decoration passes, and drawing
 * the main text. Measurements land in one reused Size, and paintParams, scaled, snappedScale and
 * fallbackScale are instance state that each call rewrites.
 */
package app.text2;

import app.account.ArrayUtil;
import app.bidi.BidiParser;
import app.bidi.BidiResult;
import app.bidi.Direction;
import app.bidi.TextSource;
import app.bidi.TextSourceFactory;
import app.atlas.Atlases.PageSet;
import graphics.Canvas2;
import graphics.RimMode;
import app.error.UncheckedException;
import app.geometry.Insets;
import app.gradient.ConstantMapper;
import app.gradient.Mapper;
import app.i18n.DiacriticTable;
import app.image.RenderSurface;
import app.loader.Loader;
import app.log2.Log2;
import app.math.MathUtil;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.resource.Resources;
import app.vfs.TreeNode;
import text.Style;
import text.codec.AsciiCodec;

/**
 * Text layout that takes glyph metrics and kerning from a BitmapFont and draws glyph regions out
 * of the atlas texture held by a Resources object.
 */
public final class TextLayout2 extends TextLayout.DefaultTextLayout {
    /**
     * Set by every drawSequence call. When true, renderRun places glyphs vertically through
     * canvas.toLocalY and the two scale fields below, instead of adding plain pixel offsets.
     */
    public boolean scaled;

    /**
     * Ratio of the rounded pixel font size to the exact scaled size. For example, scale 1.5 with
     * size 13 gives 19.5, which rounds to 20, so the ratio is 20 / 19.5, about 1.0256.
     */
    public double snappedScale;

    /**
     * Used by renderRun for glyphs whose top stays more than two units below the full font size
     * above the baseline. Taller glyphs use snappedScale.
     */
    public double fallbackScale;

    /**
     * Source of glyph lookups, line height, padding, baseline and smoothing. Every measurement and
     * draw reads it.
     */
    public BitmapFont style;

    /**
     * Atlas passed to every drawRegion and fillRegion call. acquire and release forward to it.
     */
    public Resources texture;

    /**
     * Single result object returned by measure and measureWrapped. A caller that keeps the
     * reference sees it overwritten by the next measurement, including measurements layout makes
     * while drawing.
     */
    public final Size sizeResult = new Size();

    /**
     * Stores both references as given. copy builds a new instance around the same two objects.
     */
    public TextLayout2(BitmapFont style, Resources texture) {
        this.style = style;
        this.texture = texture;
    }

    /**
     * Returns the index of the first '\n' at or after startIndex, or the length when there is
     * none. For "ab\ncd", a start of 0 gives 2 and a start of 3 gives 5. A start at or past the
     * end returns the length.
     */
    public static int lineEnd(int startIndex, TextSource s) {
        int l = s.length();
        int i = startIndex;
        for (; i < l; i++) {
            if (s.charAt(i) == '\n') {
                return i;
            }
        }
        return l;
    }

    /**
     * Starts reading the font description at path as ASCII through Loader.loadString, with a
     * FontNameCallback chained to a FontImageLoader. It returns the holder handed to
     * FontImageLoader; this method never sets that holder's value itself.
     */
    public static Loader.ValueHolder<TextLayout2> create(
            Callback<TextLayout2> callback,
            TreeNode path) {
        // Default request context from the registry, passed on to the image loader.
        PageSet options = AppRegistry.RequestFactory.getDefaultContext();
        Loader.ValueHolder<TextLayout2> builderHolder = new Loader.ValueHolder<>();
        final FontImageLoader imageLoader = new FontImageLoader(callback, path, options, builderHolder);
        // Holder given only to FontNameCallback. The caller never sees it.
        Loader.ValueHolder nameHolder = new Loader.ValueHolder<>();
        Loader.loadString(
                new FontNameCallback(imageLoader, nameHolder),
                path,
                AsciiCodec.INSTANCE);
        return builderHolder;
    }

    /**
     * Measures with explicit newlines only, without wrapping, and returns the height field of the
     * shared Size, which is lineHeight times the line count.
     */
    @Override
    public final int measureWidth(CharSequence s) {
        TextSource wrapped = charSeqAdapter.wrap(s);
        Size m = measure(wrapped);
        return m.height;
    }

    /**
     * Wraps at maxWidth and returns the height of the wrapped block: lineHeight times the number
     * of wrapped lines, with a minimum of one line.
     */
    @Override
    public final int offsetAt(int maxWidth, CharSequence s) {
        TextSource wrapped = charSeqAdapter.wrap(s);
        return measureWrapped(maxWidth, wrapped).height;
    }

    /**
     * Draws the text as several full layout passes, each with its own mode, paint and offset:
     * optional shadow, outline and highlight, then the main text. Smoothing ordinals other than 1
     * and 2 imitate blur and bold with offset copies under pushed colors. Ordinals 1 and 2 push
     * SDF or CDF shader variants instead.
     */
    @Override
    public final void drawSequence(
            Canvas2 target,
            CharSequence sequence,

            PaintStyle paint,
            int targetX, int targetY,
            int areaWidth, int areaHeight,

            JustifyMode pattern,
            JustifyMode position) {
        // The scale snapping below only applies on the fast path, with defaults enabled and
        // non-PIXELY smoothing. Every other case draws unscaled.
        if (paint.fastPath && PaintStyle.PaintDefaults.enabled
                && style.smoothing != BitmapFont.Smoothing.PIXELY) {
            double currentScale = target.getPixelWidthY();
            // A pixel scale within about 0.001 of 1 on a bitmap (non-SDF) font counts as unscaled.
            // Distance-field fonts are snapped even at scale 1.
            if (!(currentScale < 0.9990000128746033) && !(currentScale > 1.0010000467300415)
                    && !style.smoothing.sdfBased) {
                scaled = false;
            } else {
                scaled = true;
                // scale rounded to a fixed precision
                double act = Math.round(currentScale * 2.2309287E08) / 2.2309287E08;
                double hp = style.size;
                double xp = style.xHeight;
                double target1 = act * hp;
                int snapped = (int) Math.round(target1);
                // With act 1.25, size 13 and xHeight 7: target1 is 16.25 and snapped is 16, so
                // snappedScale is about 0.9846. Then 0.9846 × 7 is 6.89, which rounds to 7, so
                // fallbackScale is 1.0.
                snappedScale = snapped / target1;
                // fallbackScale is snappedScale rounded so the font's x-height comes out a whole number.
                fallbackScale = Math.round(snappedScale * xp) / xp;
            }
        } else {
            scaled = false;
        }
        // PaintParams.colorAt reports this rectangle to the wrapped mapper, so colors follow the
        // whole text area rather than each glyph. layout wraps every non-null paint in this same
        // object, so these fields must be set before the passes below.
        PaintParams ts = paintParams;
        ts.x = targetX;
        ts.y = targetY;
        ts.width = areaWidth;
        ts.height = areaHeight;
        // Ordinals 1 and 2 are the smoothings that renderRun also pairs with SDF_BOLD and
        // CDF_BOLD. They take the shader branch further down.
        int ordinal = style.smoothing.ordinal();
        if (ordinal != 1 && ordinal != 2) {
            BitmapFont.Smoothing smoothing = style.smoothing;
            BitmapFont.Smoothing multi = BitmapFont.Smoothing.SMOOTH_SDF_MULTI;
            // The MDF shader is pushed once around every pass of this branch and popped after the
            // main text.
            if (smoothing == multi) {
                target.pushShader(RimMode.MDF);
            }
            if (paint.shadow != null) {
                // The shadow offset is the angle's unit vector times 1.2, rounded. At angle 0 this
                // gives dx 1 and dy 0. dy is negated, so a positive sine lowers y.
                int dx = MathUtil.round(MathUtil.cos(paint.angle) * 1.2F);
                int dy = -MathUtil.round(MathUtil.sin(paint.angle) * 1.2F);
                layout(Mode.RENDER_PART, -1, -1, null, -1, target, sequence, paint.shadow,
                        pattern, position, targetX + dx, targetY + dy, areaWidth, areaHeight);
            }
            if (paint.outline != null) {
                // The outline is eight offset copies under one pushed color: the four diagonals at
                // distance 1 and the four axis neighbours at distance 2. The color is popped after
                // the last copy.
                target.pushColor(1090519039);
                Mode part = Mode.RENDER_PART;
                Mapper outline = paint.outline;
                int left = targetX - 1;
                int top = targetY - 1;
                layout(part, -1, -1, null, -1, target, sequence, outline, pattern, position,
                        left, top, areaWidth, areaHeight);
                int right = targetX + 1;
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        right, top, areaWidth, areaHeight);
                int bottom = targetY + 1;
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        right, bottom, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        left, bottom, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        targetX + 2, targetY, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        targetX, targetY - 2, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        targetX, targetY + 2, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.outline, pattern, position,
                        targetX - 2, targetY, areaWidth, areaHeight);
                target.popColor();
            }
            if (paint.highlight != null) {
                // The highlight is eight copies on the ring of pixels at distance 1 around the
                // text. The main text then follows in RENDER_MAIN, so renderRun does not add its
                // flashing bold for it.
                target.pushColor(-2130706433);
                Mode part = Mode.RENDER_PART;
                Mapper highlight = paint.highlight;
                int left = targetX - 1;
                int top = targetY - 1;
                layout(part, -1, -1, null, -1, target, sequence, highlight, pattern, position,
                        left, top, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        targetX, top, areaWidth, areaHeight);
                int right = targetX + 1;
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        right, top, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        right, targetY, areaWidth, areaHeight);
                int bottom = targetY + 1;
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        right, bottom, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        targetX, bottom, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        left, bottom, areaWidth, areaHeight);
                layout(part, -1, -1, null, -1, target, sequence, paint.highlight, pattern, position,
                        left, targetY, areaWidth, areaHeight);
                target.popColor();
                layout(Mode.RENDER_MAIN, -1, -1, null, -1, target, sequence, paint.tint, pattern, position,
                        targetX, targetY, areaWidth, areaHeight);
            } else if (paint.dither) {
                target.pushColor(-520093697);
                Mode main = Mode.RENDER_MAIN;
                layout(main, -1, -1, null, -1, target, sequence, paint.tint, pattern, position,
                        targetX, targetY, areaWidth, areaHeight);
                layout(main, -1, -1, null, -1, target, sequence, paint.tint, pattern, position,
                        targetX + 1, targetY, areaWidth, areaHeight);
                target.popColor();
            } else {
                // Only this mode lets renderRun draw flashing styles with its bold treatment.
                layout(Mode.RENDER_MAIN_BOLD_OK, -1, -1, null, -1, target, sequence, paint.tint, pattern, position,
                        targetX, targetY, areaWidth, areaHeight);
            }
            if (style.smoothing == multi) {
                target.popShader();
            }
        } else {
            // Becomes true only when a highlight exists and the tint is a fully transparent
            // ConstantMapper.
            boolean highlightOnly = false;
            if (paint.shadow != null) {
                // In this branch the shadow offset grows with the font size. Size 24 gives a
                // factor of 2, so angle 0 moves the shadow 2 pixels right.
                float sc = style.size / 12f;
                int dx = MathUtil.round(MathUtil.cos(paint.angle) * sc);
                int dy = -MathUtil.round(MathUtil.sin(paint.angle) * sc);
                // Rotated shadows use the blur variant of the distance-field shader; others use
                // the plain one.
                if (paint.rotated) {
                    target.pushShader(
                            style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                            ? RimMode.SDF_BLUR
                            : RimMode.CDF_BLUR);
                } else {
                    target.pushShader(
                            style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                            ? RimMode.SDF
                            : RimMode.CDF);
                }
                layout(Mode.RENDER_PART, -1, -1, null, -1, target, sequence, paint.shadow,
                        pattern, position, targetX + dx, targetY + dy, areaWidth, areaHeight);
                target.popShader();
            }
            // The outline is one pass at the original position with the blur shader, rather than
            // offset copies.
            if (paint.outline != null) {
                target.pushShader(
                        style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                        ? RimMode.SDF_BLUR
                        : RimMode.CDF_BLUR);
                layout(Mode.RENDER_PART, -1, -1, null, -1, target, sequence, paint.outline,
                        pattern, position, targetX, targetY, areaWidth, areaHeight);
                target.popShader();
            }
            // Only a ConstantMapper tint can be inspected. Any other tint leaves highlightOnly
            // false and the main text is drawn.
            Mapper leftMapper = paint.highlight;
            if (leftMapper != null) {
                Mapper rightMapper = paint.tint;
                if (rightMapper instanceof ConstantMapper) {
                    // a fully transparent main color leaves only the highlight to draw
                    highlightOnly = (((ConstantMapper) rightMapper).value & 0xff000000) == 0;
                }
            }
            if (leftMapper != null) {
                target.pushShader(
                        style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                        ? RimMode.SDF_LINE
                        : RimMode.CDF_LINE);
                // When the highlight is the only visible layer it is drawn as main text, so the
                // per-style backgrounds, erase marks, icons and style paints that RENDER_PART
                // skips still appear.
                layout(highlightOnly ? Mode.RENDER_MAIN : Mode.RENDER_PART,
                        -1, -1, null, -1, target, sequence, paint.highlight,
                        pattern, position, targetX, targetY, areaWidth, areaHeight);
                target.popShader();
            }
            if (!highlightOnly) {
                if (paint.dither) {
                    // Dither becomes a bold shader here instead of two offset copies.
                    target.pushShader(
                            style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                            ? RimMode.SDF_BOLD
                            : RimMode.CDF_BOLD);
                    layout(Mode.RENDER_MAIN, -1, -1, null, -1, target, sequence, paint.tint,
                            pattern, position, targetX, targetY, areaWidth, areaHeight);
                    target.popShader();
                } else {
                    target.pushShader(
                            style.smoothing == BitmapFont.Smoothing.SMOOTH_SDF
                            ? RimMode.SDF
                            : RimMode.CDF);
                    layout(Mode.RENDER_MAIN_BOLD_OK, -1, -1, null, -1, target, sequence, paint.tint,
                            pattern, position, targetX, targetY, areaWidth, areaHeight);
                    target.popShader();
                }
            }
        }
    }

    /**
     * Returns the advance stored in the glyph's padding field, or 0 when the font has no glyph for
     * c.
     */
    @Override
    public final int glyphWidth(boolean allowSubst, char c) {
        CharByteMap cell = style.getGlyph(c);
        if (cell == null) {
            return 0;
        }
        return cell.padding;
    }

    /**
     * Splits only at '\n', measures each line with measureRange2, keeps the widest, and sets
     * height to lineHeight times lines. Empty text counts as one line. A trailing newline adds no
     * line: "ab\n" gives one line.
     */
    public final Size measure(TextSource s) {
        int l = s.length();
        int y = 0;
        int lines = 0;
        int maxx = 0;
        while (y < l) {
            int lend = lineEnd(y, s);
            if (lend == -1 || lend > l) {
                lend = l;
            }
            int msz = measureRange2(s, y, lend);
            if (maxx < msz) {
                maxx = msz;
            }
            // Steps past the newline, so the next line starts right after it.
            y = lend + 1;
            lines++;
        }
        if (lines == 0) {
            lines = 1;
        }
        Size result = sizeResult;
        result.maxWidth = maxx;
        result.height = style.lineHeight * lines;
        result.lineCount = lines;
        return result;
    }

    /**
     * Like measure, but breaks lines with wrapIndex at maxWidth, so the line count matches what
     * layout draws for the same width. Empty text still reports one line.
     */
    public final Size measureWrapped(int maxWidth, TextSource s) {
        int slen = s.length();
        int charIndex = 0;
        int lines = 0;
        int width = 0;
        while (charIndex < slen) {
            int bi = wrapIndex(s, charIndex, lineEnd(charIndex, s), maxWidth);
            // The sign only marks a break inside a word. The line length is the magnitude.
            if (bi < 0) {
                bi = -bi;
            }
            bi += charIndex;
            int wR = measureRange2(s, charIndex, bi);
            if (width < wR) {
                width = wR;
            }
            // A space at the break belongs to neither line. Skipping it keeps the next line from
            // starting with it.
            if (bi < slen && Direction.isSpace(s.charAt(bi))) {
                bi++;
            }
            charIndex = bi;
            lines++;
        }
        if (lines == 0) {
            lines = 1;
        }
        Size result = sizeResult;
        result.maxWidth = width;
        result.height = style.lineHeight * lines;
        result.lineCount = lines;
        return result;
    }

    /**
     * Sums glyph advances over [start, end) of the bidi-resolved text, adding kerning from the
     * previous drawn glyph via getValue(c). For advances 5 and 6 with a kerning of -1 the result
     * is 10. Characters with no glyph add nothing and leave the kerning partner unchanged.
     */
    public final int measureRange2(CharSequence sequence, int start, int end) {
        TextSource source = charSeqAdapter.wrap(sequence);
        BidiParser parser = this.bidi;
        CharByteMap cc = null;
        TextSource resolved = parser.resolve(source, null);
        int r = 0;
        while (start < end) {
            char c = resolved.charAt(start);
            Style cs = resolved.styleAt(start);
            CharByteMap vb;
            // Bold or anchored styles may fall back to a substitute glyph. Plain text only uses
            // glyphs the font has.
            if (cs != null && cs.isBoldOrAnchored()) {
                vb = style.getGlyphOrFallback(c);
            } else {
                vb = style.getGlyph(c);
            }
            if (vb != null) {
                if (cc != null) {
                    r += cc.getValue(c);
                }
                r += vb.padding;
                cc = vb;
            }
            ++start;
        }
        return r;
    }

    /**
     * True only when every character passes isWordBreak, that is, it is a control character, lies
     * at or above U+FFF0, or has a glyph. An empty string gives true.
     */
    @Override
    public final boolean hasFont(String text) {
        int i = text.length() - 1;
        for (; i >= 0; --i) {
            if (!isWordBreak(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int breakIndex(
            CharSequence sequence,
            int start,
            int end,
            int width, boolean wordWrap) {
        // Indices refer to the resolved text, the same text layout walks.
        TextSource src = charSeqAdapter.wrap(sequence);
        BidiResult resolved = bidi.resolve(src, null);
        // Word wrap may return a negative length for a break inside a word; countFit never does.
        if (wordWrap) {
            return wrapIndex(resolved, start, end, width);
        }
        return countFit(resolved, start, end, width);
    }

    /**
     * Counts the characters from offset that fit in width, stopping at the first character whose
     * running total exceeds width. With width 10 and advances 4, 4, 4, the third brings the total
     * to 12, so the result is 2. A missing glyph adds nothing but clears the kerning partner,
     * since cc3 takes the null.
     */
    public final int countFit(TextSource source, int offset, int endIndex,
                              int width) {
        TextSource wrapped = charSeqAdapter.wrap(source);
        BidiParser parser = this.bidi;
        CharByteMap cc3 = null;
        TextSource resolved = parser.resolve(wrapped, null);
        int result = 0;
        int i = offset;
        while (i < endIndex) {
            char c = resolved.charAt(i);
            Style cs = resolved.styleAt(i);
            CharByteMap vb;
            if (cs != null && cs.isBoldOrAnchored()) {
                vb = style.getGlyphOrFallback(c);
            } else {
                vb = style.getGlyph(c);
            }
            if (vb != null) {
                result += vb.padding;
                if (cc3 != null) {
                    // Kerning is added after the advance. The width check below therefore sees
                    // both.
                    result = cc3.getValue(c) + result;
                }
            }
            if (result > width) {
                break;
            }
            i++;
            cc3 = vb;
        }
        return i - offset;
    }

    /**
     * Length of the next line; a negative value marks a break inside a word.
     */
    public final int wrapIndex(TextSource source, int offset, int endIndex,
                               int width) {
        // The fit is measured up to the next newline, not up to endIndex. idx becomes the absolute
        // index of the first character that did not fit.
        int idx = countFit(source, offset, lineEnd(offset, source),
                width) + offset;
        // If everything up to endIndex fits, no break search happens and the whole remaining
        // length is returned.
        if (idx < endIndex) {
            int sp = idx;
            // Scans backward from the first non-fitting character to the nearest space after
            // offset. The character at offset itself is never examined, so sp == offset means no
            // usable space.
            while (sp > offset) {
                char c = source.charAt(sp);
                if (Direction.isSpace(c)) {
                    break;
                }
                --sp;
            }
            if (sp == offset) {
                // without a space, break after a CJK character
                sp = idx;
                while (sp > offset) {
                    char c = source.charAt(sp);
                    // The scan covers U+3000 to U+FAFF but skips the ideographic full stop and
                    // comma, so neither of those marks starts the next line.
                    if (c >= '\u3000' && c <= '\ufaff' && c != '\u3002' && c != '\u3001') {
                        break;
                    }
                    --sp;
                }
            }
            // No break point was found. If some characters fit, the line ends mid-word: offset 10
            // with idx 14 gives -14, which becomes -4 on return. If nothing fits, one character is
            // taken anyway, as +1 for a space or -1 otherwise, so callers always advance.
            if (sp == offset) {
                if (sp != idx) {
                    idx = -idx;
                } else {
                    char c = source.charAt(offset);
                    if (Direction.isSpace(c)) {
                        idx = (offset + 1);
                    } else {
                        idx = -(offset + 1);
                    }
                }
            } else {
                // Breaking at the space ends the line just before it. The caller then skips the
                // space.
                idx = sp;
            }
        }
        // Turns the absolute index back into a length relative to offset, keeping the sign.
        if (idx >= 0)
            return (idx - offset);
        else
            return (idx + offset);
    }

    /**
     * Width of the widest newline-separated line, without wrapping.
     */
    @Override
    public final int measureSpan(CharSequence s) {
        TextSource wrapped = charSeqAdapter.wrap(s);
        Size m = measure(wrapped);
        return m.maxWidth;
    }

    /**
     * A single line returns its width. Several lines return (lineHeight × 10 × lines + maxWidth ×
     * total height) divided by height. With lineHeight 10, 2 lines, maxWidth 50 and height 100,
     * that is (200 + 1000) / 100 = 12. A negative height is treated as 0, and 0 divides by 1.
     */
    @Override
    public final int offsetOf(int height, CharSequence s) {
        TextSource rightS = charSeqAdapter.wrap(s);
        if (height < 0)
            height = 0;
        Size m = measure(rightS);
        int lines = m.lineCount;
        if (lines > 1) {
            int area = m.maxWidth * m.height;
            return (style.lineHeight * 10 * lines + area) / (height == 0 ? 1 : height);
        } else {
            return m.maxWidth;
        }
    }

    /**
     * Returns a caret code in doubled units: 2i for the leading edge of character i, 2i + 2 for
     * its trailing edge, and 2i + 1 for a trailing edge at the end of a bidi run. A point above
     * the text gives 0; a point below every line gives twice the length.
     */
    @Override
    public final int indexAt(int x, int y, CharSequence s, int w, int h,
                             JustifyMode pattern,
                             JustifyMode position) {
        return layout(Mode.SEARCH_POSITION, /* searchX = */ x,
                /* searchY = */ y,
                /* extent = */ null,
                /* targetIndex = */ -1,
                /* canvas = */ null,
                s,
                null,
                pattern,
                position,
                0,
                0,
                w,
                h);
    }

    /**
     * Returns the font size, not a canvas scale.
     */
    @Override
    public final float getScale() {
        return style.size;
    }

    /**
     * The single walk behind drawing and both searches. It mirrors the horizontal pattern for
     * right-to-left paragraphs, shifts y for the vertical position, then steps through the wrapped
     * lines. For each line it computes a start x and justification space, and renderRun draws,
     * hit-tests or locates. SEARCH_POSITION returns a caret code, the other modes return -1, and
     * SEARCH_LOCATION writes its answer into extent.
     */
    public final int layout(
            Mode mode,
            int searchX, int searchY,
            TextLayout.Extent extent,
            int targetIndex,
            Canvas2 canvas,
            CharSequence chars,
            Mapper basePaint,
            JustifyMode pattern0,
            JustifyMode position0,
            int x,
            int y,
            int maxWidth,
            int areaHeight) {
        // A non-null paint is replaced by the shared paintParams wrapper so colors use the area
        // drawSequence set. The search modes pass null, and null stays null.
        Mapper paint = basePaint;
        if (basePaint != null) {
            PaintParams params = this.paintParams;
            params.paint = basePaint;
            paint = params;
        }
        TextSource s = charSeqAdapter.wrap(chars);
        BidiResult re = this.bidi.resolve(s, null);
        Direction paragraph = re.paragraphDirection();
        JustifyMode pattern;
        // Pattern ordinals 0 to 3 map to the physical modes, swapped for right-to-left paragraphs.
        // Any other ordinal passes through unchanged, and the line switch below accepts only
        // ordinals 4 to 9.
        if (paragraph == Direction.L2R) {
            switch (pattern0.ordinal()) {
                case 0:
                    pattern = JustifyMode.POPULAR;
                    break;
                case 1:
                    pattern = JustifyMode.POPULAR_OPPOSITE;
                    break;
                case 2:
                    pattern = JustifyMode.POPFILL;
                    break;
                case 3:
                    pattern = JustifyMode.POPFILL_OPPOSITE;
                    break;
                default:
                    pattern = pattern0;
                    break;
            }
        } else {
            switch (pattern0.ordinal()) {
                case 0:
                    pattern = JustifyMode.POPULAR_OPPOSITE;
                    break;
                case 1:
                    pattern = JustifyMode.POPULAR;
                    break;
                case 2:
                    pattern = JustifyMode.POPFILL_OPPOSITE;
                    break;
                case 3:
                    pattern = JustifyMode.POPFILL;
                    break;
                default:
                    pattern = pattern0;
                    break;
            }
        }
        int h = style.lineHeight;
        int l = re.length();
        // Even position ordinals 0 to 8 keep y. Odd ones 1 to 7 align the bottom: area height 100
        // with text height 40 adds 60. Ordinal 9 centers, adding 30 in that case. An unknown value
        // is only logged.
        switch (position0.ordinal()) {
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                y += areaHeight - measureWrapped(maxWidth, re).height;
                break;
            case 9:
                y += (areaHeight - measureWrapped(maxWidth, re).height) / 2;
                break;
            default:
                Log2.error("Font flow not known: " + position0);
                break;
        }
        int cx;
        // A point above the first line returns 0 at once. Otherwise the x is clamped into [x, x +
        // maxWidth - 1]: with x 0 and maxWidth 100, searchX 150 becomes 99 and -5 becomes 0.
        if (mode == Mode.SEARCH_POSITION) {
            if (searchY < y) {
                return 0;
            }
            if (searchX < x) {
                cx = x;
            } else {
                cx = x + maxWidth - 1;
                if (searchX <= cx) {
                    cx = searchX;
                }
            }
        } else {
            // Outside SEARCH_POSITION, renderRun never reads searchX.
            cx = searchX;
        }
        // Holds the right edge used as the start of right-to-left lines in patterns 5 and 7. It is
        // reset to maxWidth after each drawn line.
        int width = maxWidth;
        int start = 0;
        while (start < l) {
            // Uses the same splitting as measureWrapped, so bottom and center alignment match the
            // lines actually drawn.
            int bi = wrapIndex(re, start, lineEnd(start, re), maxWidth);
            if (bi < 0) {
                bi = -bi;
            }
            int end = bi + start;
            int sx;
            boolean justify = false;
            // sx is the pen start relative to x. Right-to-left text starts at the line's right
            // edge because renderRun moves the pen leftward. For centering with maxWidth 100 and a
            // line of 40, left-to-right starts at 30 and right-to-left at 70.
            switch (pattern.ordinal()) {
                case 4:
                    if (paragraph == Direction.L2R) {
                        sx = 0;
                    } else {
                        sx = measureRange2(re, start, end);
                    }
                    break;
                case 5:
                    if (paragraph == Direction.L2R) {
                        sx = maxWidth - measureRange2(re, start, end);
                    } else {
                        sx = width;
                    }
                    break;
                case 6:
                    // Patterns 6 and 7 justify every line except the last one (end == l), which is
                    // aligned as in patterns 4 and 5. Pattern 8 justifies every line.
                    if (end < l) {
                        sx = paragraph == Direction.L2R ? 0 : maxWidth;
                        justify = true;
                    } else if (paragraph == Direction.L2R) {
                        sx = 0;
                    } else {
                        sx = measureRange2(re, start, end);
                    }
                    break;
                case 7:
                    if (end < l) {
                        sx = paragraph == Direction.L2R ? 0 : maxWidth;
                        justify = true;
                    } else if (paragraph == Direction.L2R) {
                        sx = maxWidth - measureRange2(re, start, end);
                    } else {
                        sx = width;
                    }
                    break;
                case 8:
                    sx = 0;
                    justify = true;
                    break;
                case 9: {
                    int lineWidth = measureRange2(re, start, end);
                    if (paragraph == Direction.L2R) {
                        sx = (maxWidth - lineWidth) / 2;
                    } else {
                        sx = (lineWidth + maxWidth) / 2;
                    }
                    break;
                }
                default:
                    throw new UncheckedException("Font flow not implemented: " + pattern);
            }
            int spaces;
            int extra;
            if (justify) {
                spaces = 0;
                for (int i = start; i < end; ++i) {
                    if (re.charAt(i) == ' ') {
                        spaces++;
                    }
                }
                extra = maxWidth - measureRange2(re, start, end);
            } else {
                spaces = 0;
                extra = 0;
            }
            // Only the line whose band contains searchY is hit-tested. Its caret code is returned
            // straight away.
            if (mode == Mode.SEARCH_POSITION) {
                if (searchY < y + h) {
                    return renderRun(mode, cx, extent, targetIndex, canvas, x + sx, y, spaces, extra,
                            re, paragraph, 0, paint, start, end);
                }
            } else if (mode == Mode.SEARCH_LOCATION) {
                // targetIndex uses doubled units. Target 7, which is character 3's trailing edge,
                // falls on line [0, 5) because 7 <= 10.
                if (targetIndex <= end * 2) {
                    renderRun(mode, cx, extent, targetIndex, canvas, x + sx, y, spaces, extra,
                            re, paragraph, 0, paint, start, end);
                    return -1;
                }
            } else {
                int lineX = x + sx;
                renderRun(mode, cx, extent, targetIndex, canvas, lineX, y, spaces, extra,
                        re, paragraph, 0, paint, start, end);
                // Only applies to the POPULAR pattern, and only when the line ended before the end
                // of the text. It compares the styles on either side of the break.
                if (pattern == JustifyMode.POPULAR && re.length() >= 2
                        && (end >= 1 && end < re.length())) {
                    // a background running across the line break fills the rest of the line
                    Style last = re.styleAt(end - 1);
                    Style current = re.styleAt(end);
                    if (last != null && last.hasLevel() && current != null && current.hasLevel()
                            && last.getLevel() == current.getLevel()) {
                        int wx = measureRange2(re, start, end);
                        CharByteMap square = style.getGlyph('\u25a0');
                        if (square != null) {
                            canvas.fillRegion(texture, lineX + wx, y, maxWidth - wx, h,
                                    square.right + (square.left >> 1) - 1,
                                    square.bottom + (square.top >> 1) - 1,
                                    2f, 2f,
                                    ArrayUtil.scaleChannels(0.75f, 1f, 1f, 1f, last.getLevel()));
                        }
                    }
                }
                width = maxWidth;
            }
            // One space at the break is skipped so the next line does not start with it. Any other
            // character at end starts the next line.
            start = end < l && Direction.isSpace(re.charAt(end)) ? end + 1 : end;
            y += h;
        }
        // The point lay below every line, so the caret goes after the last character.
        if (mode == Mode.SEARCH_POSITION) {
            return re.length() * 2;
        }
        if (mode != Mode.SEARCH_LOCATION) {
            return -1;
        }
        // Reached only when targetIndex lies beyond every line. The extent is placed by pattern
        // below the last line, and patterns other than 4, 5 and 9 throw.
        switch (pattern.ordinal()) {
            case 4:
                extent.start = x;
                break;
            case 5:
                extent.start = maxWidth;
                break;
            case 9:
                extent.start = maxWidth / 2;
                break;
            default:
                throw new UncheckedException("Font flow not implemented: " + pattern);
        }
        extent.end = y;
        return -1;
    }

    /**
     * Walks [start, end) at one bidi level, moving the pen right for left-to-right text and left
     * for right-to-left text. It stops early where the level drops below level, and recurses into
     * runs with higher levels. Returns a caret code in SEARCH_POSITION and -1 otherwise;
     * SEARCH_LOCATION writes extent.
     */
    public final int renderRun(
            Mode mode,
            int searchX,
            TextLayout.Extent extent,
            int targetIndex,
            Canvas2 canvas,
            int x,
            int y,
            int numSpaces,
            int extraWidth,
            BidiResult source,
            Direction dir,
            int level,
            Mapper paint,
            int start,
            int end) {
        CharByteMap prev = null;
        while (start < end) {
            int l = source.levelAt(start);
            if (l < level) {
                break;
            }
            // The nested run spans every following character at runLevel or above. A run in the
            // same direction starts at the pen. A left-to-right run inside right-to-left text
            // starts runWidth to the left. A right-to-left run inside left-to-right text starts at
            // its right edge: pen 50 with width 20 gives runX 70.
            if (l > level) {
                // a nested run of higher bidi level is handled recursively
                Direction runDir = source.directionAt(start);
                int runLevel = source.levelAt(start);
                int count = 1;
                for (int i = start + 1; i < end && source.levelAt(i) >= runLevel; i++) {
                    count++;
                }
                int runEnd = start + count;
                int runWidth = measureRange2(source, start, runEnd);
                int shift;
                if (dir == runDir) {
                    shift = 0;
                } else if (runDir == Direction.L2R) {
                    shift = -runWidth;
                } else {
                    shift = runWidth;
                }
                int runX = x + shift;
                if (mode == Mode.SEARCH_POSITION) {
                    // A hit is tested against the whole run span, measured from runX in the run's
                    // direction.
                    boolean hit = runDir == Direction.L2R && searchX >= runX && searchX <= runX + runWidth
                            || runDir == Direction.R2L && searchX <= runX && searchX >= runX - runWidth;
                    if (hit) {
                        try {
                            return renderRun(mode, searchX, extent, targetIndex, canvas, runX, y,
                                    numSpaces, extraWidth, source, runDir, runLevel, paint, start, runEnd);
                        } catch (Exception e) {
                            // The failure is logged and the run start is returned as the result.
                            Log2.errorCause("Error finding position.", e);
                            return start;
                        }
                    }
                } else if (mode == Mode.SEARCH_LOCATION) {
                    // The target lies in this run when it is below twice the run's end.
                    if (targetIndex < runEnd * 2) {
                        return renderRun(mode, searchX, extent, targetIndex, canvas, runX, y,
                                numSpaces, extraWidth, source, runDir, runLevel, paint, start, runEnd);
                    }
                } else {
                    renderRun(mode, searchX, extent, targetIndex, canvas, runX, y,
                            numSpaces, extraWidth, source, runDir, runLevel, paint, start, runEnd);
                }
                // After the run the pen moves past its width in the outer direction, whatever
                // happened inside.
                x += dir == Direction.L2R ? runWidth : -runWidth;
                start = runEnd;
                continue;
            }
            char c = source.charAt(start);
            Style curStyle = source.styleAt(start);
            CharByteMap vb = curStyle != null && curStyle.isBoldOrAnchored()
                    ? style.getGlyphOrFallback(c)
                    : style.getGlyph(c);
            // Characters without a glyph are skipped entirely: no advance, no kerning and no
            // justification share, even for a space.
            if (vb != null) {
                // Left-to-right adds kerning before drawing and the advance afterwards.
                // Right-to-left subtracts both first, so x is the glyph's left edge when it is
                // drawn.
                if (dir == Direction.L2R) {
                    if (prev != null) {
                        x = prev.getValue(c) + x;
                    }
                } else {
                    x = (prev != null ? x - prev.getValue(c) : x) - vb.padding;
                }
                // Left-to-right: the left half of a glyph maps to 2i and the right half to 2i + 2,
                // or to 2i + 1 where the next character changes level or the text ends. With x 10
                // and advance 8, searchX 12 gives 2i and 15 gives the trailing code.
                if (mode == Mode.SEARCH_POSITION) {
                    if (dir == Direction.L2R) {
                        if (searchX >= x) {
                            short adv = vb.padding;
                            if (searchX <= x + adv) {
                                if (searchX >= adv / 2 + x) {
                                    int next = start + 1;
                                    if (next < source.length() && level != source.levelAt(next)
                                            || next >= source.length()) {
                                        return start * 2 + 1;
                                    }
                                    return start * 2 + 2;
                                }
                                return start * 2;
                            }
                        }
                    } else {
                        // Right-to-left swaps the halves, since the left half is the trailing
                        // side. At the text end the boundary code needs a direction different from
                        // the paragraph's.
                        short adv = vb.padding;
                        if (searchX <= x + adv && searchX >= x) {
                            if (searchX <= adv / 2 + x) {
                                int next = start + 1;
                                if (next < source.length() && level != source.levelAt(next)
                                        || next >= source.length() && dir != source.paragraphDirection()) {
                                    return start * 2 + 1;
                                }
                                return start * 2 + 2;
                            }
                            return start * 2;
                        }
                    }
                } else if (mode == Mode.SEARCH_LOCATION) {
                    // Target 2i asks for the leading edge and 2i + 1 for the trailing one.
                    // Left-to-right leads at x, right-to-left leads at x plus the advance. Higher
                    // targets keep walking.
                    int dx = start * 2;
                    if (targetIndex <= dx + 1) {
                        if (dir == Direction.L2R) {
                            if (targetIndex <= dx) {
                                extent.start = x;
                                extent.end = y;
                                return -1;
                            }
                            extent.start = x + vb.padding;
                            extent.end = y;
                            return -1;
                        }
                        if (targetIndex <= dx) {
                            extent.start = x + vb.padding;
                            extent.end = y;
                            return -1;
                        }
                        extent.start = x;
                        extent.end = y;
                        return -1;
                    }
                } else {
                    int drawX;
                    // Combining marks are pulled back over the previous glyph. They move left by
                    // vb.mode, the offset every draw adds again below, then by half the glyph
                    // width net of font padding, then by 2.
                    if (DiacriticTable.marks.contains(c)) {
                        int base = x - vb.mode;
                        short glyphWidth = vb.left;
                        Insets padding = style.padding;
                        drawX = base - (glyphWidth - padding.left - padding.right + 1) / 2 - 2;
                    } else {
                        drawX = x;
                    }
                    Style cStyle = source.styleAt(start);
                    float h;
                    float drawY;
                    // The scaled path snaps the baseline through canvas.toLocalY, hangs the glyph
                    // (above + top) × alignTarget above it, and scales its height the same way.
                    // The unscaled path just adds vb.kind to y.
                    if (scaled) {
                        BitmapFont font = style;
                        double top = font.padding.top;
                        double ascent = font.baseline;
                        double above = ascent - (vb.kind + top);
                        double alignTarget;
                        // Glyphs whose top reaches within 2 units of the font size above the
                        // baseline align with snappedScale. Shorter ones use fallbackScale.
                        if (above >= font.size - 2) {
                            alignTarget = this.snappedScale;
                        } else {
                            alignTarget = fallbackScale;
                        }
                        drawY = (float) (canvas.toLocalY(drawX, (float) (y + ascent)) - (above + top) * alignTarget);
                        h = (float) (vb.top * alignTarget);
                    } else {
                        drawY = vb.kind + y;
                        h = vb.top;
                    }
                    float x2 = drawX;
                    float w = vb.left;
                    // Unstyled glyphs are drawn straight from the atlas. The destination height
                    // may be scaled while the source height stays vb.top.
                    if (cStyle == null) {
                        canvas.drawRegion(texture, vb.mode + x2, drawY, w, h,
                                vb.right, vb.bottom, w, vb.top, paint);
                    } else {
                        // The italic slant uses three pushes: a translation to the glyph, a
                        // transform and a translation back. The end of this block undoes them in
                        // reverse order.
                        if (cStyle.isItalic()) {
                            canvas.pushTranslate(x2, y);
                            canvas.multiplyTransform(
                                    -1.0F, -1.0F,
                                    1.0F, -1.0F,
                                    1.0F, 1.0F,
                                    -1.0F, 1.0F,
                                    4.55F, -1.0F,
                                    6.55F, -1.0F,
                                    6.0F, 1.0F,
                                    4.0F, 1.0F);
                            canvas.pushTranslate(-drawX, -y);
                        }
                        // The style's four measure calls offset the drawn rectangle's x, y, width
                        // and height in that order.
                        float rx = cStyle.measureDescent(this, vb) + x2;
                        float ry = cStyle.measureHeight(this, vb) + drawY;
                        float rw = cStyle.measureWidth(this, vb) + w;
                        float rh = cStyle.measureAscent(this, vb) + h;
                        // The style's background level is filled across the glyph's advance and
                        // the full line height. RENDER_PART skips it so decoration passes do not
                        // repaint backgrounds.
                        if (cStyle.hasLevel() && mode != Mode.RENDER_PART) {
                            CharByteMap square = style.getGlyph('\u25a0');
                            if (square != null) {
                                canvas.fillRegion(texture, x2, y, vb.padding, style.lineHeight,
                                        square.right + (square.left >> 1) - 1,
                                        square.bottom + (square.top >> 1) - 1,
                                        2.0F, 2.0F, cStyle.getLevel());
                            }
                        }
                        if (cStyle.isErased() && mode != Mode.RENDER_PART) {
                            CharByteMap square = style.getGlyph('\u25a0');
                            if (square != null) {
                                // The fill color depends on bit 27 of the paint's color at the
                                // origin.
                                int markColor = (paint.colorAt(0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F) & 0x8000000) != 0
                                        ? 285212671 : 536870912;
                                canvas.fillRegion(texture, x2, y + 1, vb.padding, style.lineHeight - 1,
                                        square.right + (square.left >> 1) - 1,
                                        square.bottom + (square.top >> 1) - 1,
                                        2.0F, 2.0F, markColor);
                            }
                        }
                        // The icon is centered vertically in the line, and its position is rounded
                        // to whole device pixels using the canvas pixel widths. The shader is
                        // cleared while it draws.
                        if (cStyle.hasIcon() && mode != Mode.RENDER_PART) {
                            RenderSurface icon = cStyle.getIcon();
                            if (icon != null) {
                                float top = (style.lineHeight - icon.getHeight()) / 2 + y - 1;
                                float sx = canvas.getPixelWidthX();
                                float sy = canvas.getPixelWidthY();
                                canvas.pushTranslate(MathUtil.round(x2 * sx) / sx, MathUtil.round(top * sy) / sy);
                                canvas.pushShader(null);
                                int iw = icon.getWidth();
                                int ih = icon.getHeight();
                                // per-style phase offset for animated icons
                                long phase = (cStyle.hashCode() & 0xffffff) / 100;
                                icon.drawRegion(canvas, 0, 0, iw, ih, AppRegistry.SystemAccess.getTimeMillis() + phase);
                                canvas.popShader();
                                canvas.popTranslate();
                            }
                        }
                        Mode part = Mode.RENDER_PART;
                        Mapper charPaint;
                        // Decoration passes keep their single paint. Other modes let the style
                        // derive its paint from the base paint.
                        if (mode != part) {
                            charPaint = cStyle.resolveFont(paint);
                        } else {
                            charPaint = paint;
                        }
                        // Flashing styles are thickened only in RENDER_MAIN_BOLD_OK. Smoothings 1
                        // and 2 use a bold shader; others draw twice, one pixel apart, as
                        // drawSequence does for dither.
                        if (cStyle.isFlashing() && mode == Mode.RENDER_MAIN_BOLD_OK) {
                            int smoothing = style.smoothing.ordinal();
                            if (smoothing == 1) {
                                canvas.pushShader(RimMode.SDF_BOLD);
                                canvas.drawRegion(texture, rx + vb.mode, ry, rw, rh,
                                        vb.right, vb.bottom, vb.left, vb.top, charPaint);
                                canvas.popShader();
                            } else if (smoothing == 2) {
                                canvas.pushShader(RimMode.CDF_BOLD);
                                canvas.drawRegion(texture, rx + vb.mode, ry, rw, rh,
                                        vb.right, vb.bottom, vb.left, vb.top, charPaint);
                                canvas.popShader();
                            } else {
                                canvas.pushColor(-520093697);
                                canvas.drawRegion(texture, rx + vb.mode, ry, rw, rh,
                                        vb.right, vb.bottom, vb.left, vb.top, charPaint);
                                canvas.drawRegion(texture, rx + vb.mode + 1.0F, ry, rw, rh,
                                        vb.right, vb.bottom, vb.left, vb.top, charPaint);
                                canvas.popColor();
                            }
                        } else {
                            canvas.drawRegion(texture, rx + vb.mode, ry, rw, rh,
                                    vb.right, vb.bottom, vb.left, vb.top, charPaint);
                        }
                        // The strikethrough borrows the '_' glyph's vertical offset and height and
                        // stretches a 2-texel slice from its middle across the advance. Unlike the
                        // erase mark, it is also drawn in RENDER_PART.
                        if (cStyle.isStrikethrough()) {
                            CharByteMap line = style.getGlyph('_');
                            if (line != null) {
                                float lineY = (scaled ? line.kind : line.kind) + y;
                                float lineW = vb.padding;
                                float lineH = line.top;
                                canvas.drawRegion(texture, x2, lineY, lineW, lineH,
                                        line.right + (line.left >> 1) - 1, line.bottom, 2.0F, lineH, charPaint);
                            }
                        }
                        // The erase mark uses the '-' glyph the same way. Decoration passes skip
                        // it.
                        if (cStyle.isErased() && mode != part) {
                            CharByteMap line = style.getGlyph('-');
                            if (line != null) {
                                float lineY = (scaled ? line.kind : line.kind) + y;
                                float lineW = vb.padding;
                                float lineH = line.top;
                                canvas.drawRegion(texture, x2, lineY, lineW, lineH,
                                        line.right + (line.left >> 1) - 1, line.bottom, 2.0F, lineH, charPaint);
                            }
                        }
                        if (cStyle.isItalic()) {
                            canvas.popTranslate();
                            canvas.popTransform();
                            canvas.popTranslate();
                        }
                    }
                }
                // Only left-to-right advances after drawing. Right-to-left already moved left
                // before drawing.
                if (dir == Direction.L2R) {
                    x = vb.padding + x;
                }
                if (numSpaces > 0 && c == ' ') {
                    // spread the justification space over the spaces
                    int szx = extraWidth / numSpaces;
                    x += szx;
                    extraWidth -= szx;
                    numSpaces--;
                }
                // The kerning partner changes only for glyphs that exist.
                prev = vb;
            }
            start++;
        }
        // No glyph of this run was hit, so the caret goes after its end. In SEARCH_LOCATION the
        // extent ends at the pen.
        if (mode == Mode.SEARCH_POSITION) {
            return end * 2;
        }
        if (mode == Mode.SEARCH_LOCATION) {
            extent.start = x;
            extent.end = y;
        }
        return -1;
    }

    /**
     * Runs SEARCH_LOCATION to put the caret point for the doubled index into extent. extent.end
     * receives the line's y.
     */
    @Override
    public final void measureInto(
            TextLayout.Extent extent,
            int index,
            CharSequence sequence,
            int width,
            int height,
            JustifyMode pattern,
            JustifyMode position) {
        layout(Mode.SEARCH_LOCATION, /* searchX = */ -1, /* searchY = */ -1,
                /* extent = */ extent,
                /* targetIndex = */ index,
                /* canvas = */ null,
                sequence,
                null,
                pattern,
                position,
                0,
                0,
                width,
                height);
    }

    @Override
    public final void acquire() {
        // Acquire and release count against the shared atlas, which copies of this layout also
        // use.
        texture.acquire();
    }

    @Override
    public final void release() {
        texture.release();
    }

    @Override
    public final int lengthOf(int length) {
        // An upper bound on width: the widest advance times the length, with the length capped at
        // 32767. With maxAdvance 12 and length 40000 this is 393204.
        return style.maxAdvance * (length > 32767 ? 32767 : length);
    }

    @Override
    public final int getLineHeight() {
        return style.lineHeight;
    }

    @Override
    public final TextLayout copy() {
        // The copy shares the font and atlas but gets its own paintParams, sizeResult, adapter and
        // bidi parser.
        return new TextLayout2(style, texture);
    }

    @Override
    public final boolean isWordBreak(char c) {
        // True for control characters below U+0020, for anything from U+FFF0 up, and for any
        // character the font has a glyph for.
        return (c <= '\u001f' || c >= '\ufff0' || style.getGlyph(c) != null);
    }

    /**
     * Result holder reused by every measure and measureWrapped call on one instance.
     */
    public static final class Size {
        public int maxWidth;

        public int height;

        public int lineCount;
    }

    /**
     * Mapper wrapper that ignores the four area arguments passed to colorAt. It substitutes the
     * rectangle drawSequence stored, so every glyph samples colors against the whole text area.
     */
    public static final class PaintParams
            implements Mapper {
        public Mapper paint;

        public int x;

        public int y;

        public int width;

        public int height;

        @Override
        public final int colorAt(float px, float py,
                                 float c1, float c2, float c3, float c4) {
            return paint.colorAt(px, py, x, y, width, height);
        }
    }

    /**
     * Reused by every layout call with a non-null paint. Its fields must be set before drawing.
     */
    public final PaintParams paintParams = new PaintParams();

    public final TextSourceFactory charSeqAdapter = new TextSourceFactory();

    /**
     * One parser per instance, used by every measurement and layout call.
     */
    public final BidiParser bidi = BidiParser.create(1024, true);

    /**
     * Selects which job a walk performs. Only the RENDER modes draw, and RENDER_PART also leaves
     * out backgrounds, erase marks, icons and per-style paints.
     */
    public enum Mode {
        /**
         * Find the character index at a position.
         */
        SEARCH_POSITION,
        /**
         * Find the position of a character index.
         */
        SEARCH_LOCATION,
        /**
         * Render a decoration pass (shadow, outline, highlight).
         */
        RENDER_PART,
        /**
         * Render the main text.
         */
        RENDER_MAIN,

        /**
         * {@link #RENDER_MAIN}, also drawing bold styles.
         */
        RENDER_MAIN_BOLD_OK
    }

}

/*
 * Holds one speech balloon on a ComicPage: its saved settings, the text layout and animations
 * rebuilt from them, and the rendering of its outline and text. Reference counting controls the
 * derived state: acquire calls rebuildLayout, and the last release drops it again. createOutline
 * builds the bubble body from the blob shape, joins each tail, and then joins the outlines of
 * child balloons, whose parent field points here. The renderListener paints that outline and then
 * the text of this balloon and its children, so a child draws nothing itself and relies on its
 * parent's draw pass.
 */
package app.balloon;

import bubble.BubbleShape;
import tween.EmptyTween;
import bubble.StyleRange;
import bubble.TailStyle;

import color.GradientSpec;

import app.account.ArrayUtil;

import app.error.UncheckedException;

import app.factory.ComponentRegistry;

import app.font.StyleParser;

import app.geometry.Dimension;
import app.geometry.Point;
import app.geometry.Rect;

import glyphs.BuiltPolygon;
import glyphs.Polygon;
import glyphs.RegularPolygon;
import glyphs.ShapeNode;
import glyphs.Shapes;

import graphics.Canvas2;

import app.image.RenderSurface;

import app.lifecycle.RefCounted;
import app.lifecycle.Syncable;

import markup.MarkupUtils;
import markup.Translations;

import app.math.MathUtil;

import app.noise.LcgRandom;

import outline.BalloonBounds;
import outline.Outline;

import app.store2.ObjectList;

import app.text2.CircularTextLayout;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.ScaledTextLayout;
import app.text2.TextLayout;

import tween.Decor;
import tween.TweenBuilder;
import tween.MeshBatch;

import app.layout3.UiProvider;

import app.util.CommonUtils;

import app.geometry2.PointF;

/**
 * Fields up to duration are the persisted settings that BalloonSerializer reads and writes in a
 * fixed order; the fields after them are derived and exist only while the balloon is acquired.
 */
final public class Balloon implements RefCounted, Syncable {
    public static final BalloonSerializer SERIALIZER = new BalloonSerializer();

    public boolean enabled;
    public boolean mirrored;
    public BubbleShape blobShape;
    public Outline outline;
    public boolean shadow;
    public String text;
    public BalloonBounds bounds;
    public boolean centred;
    public boolean useFontScale;
    public TailStyle tailShape;
    /**
     * Null entries are skipped by createOutline and written as an absent record by the serializer,
     * so a slot can be empty without shifting the others.
     */
    public ObjectList<StyleRange> tails; // elements may be null
    public int tailWidth;
    public Balloon parent; // may be null
    public int fontSize;
    public boolean wrapping;
    public Rect padding; // may be null
    /**
     * Used as a canvas layer index when drawing the fill; zero or less skips the fill pass
     * entirely.
     */
    public int tailCount;
    public GradientSpec fillColor;
    public GradientSpec strokeColor;
    public GradientSpec textColor;
    public GradientSpec highlight;
    public TweenBuilder popIn;
    public TweenBuilder timeout;
    public TweenBuilder fadeOut;
    public int startTime;
    /**
     * Integer.MAX_VALUE makes rebuildLayout build a timeout that runs for Long.MAX_VALUE instead
     * of subtracting the pop-in and fade-out times.
     */
    public int duration; // may be Integer.MAX_VALUE

    /**
     * Derived state set by rebuildLayout and reset to null by the last release; drawContent
     * dereferences textLayout and textParams, so it only works between acquire and release.
     */
    public CharSequence textContent = null;
    public ShapeNode outlinePath = null;
    public TextLayout.AbstractTextLayout textLayout = null;
    public PaintStyle textParams = null;
    public Decor popAnim = null;
    public Decor timeoutAnim = null;
    public MeshBatch pendingAnim = null;
    /**
     * Starts at zero; the derived fields are dropped only when release brings it back to exactly
     * zero.
     */
    public int refCount = 0;

    /**
     * Gives access to the page size and to the sibling panels that are searched for children and
     * parents.
     */
    public final ComicPage host;
    /**
     * Only drawRegion does any work here; the other overrides are empty or return 0.
     */
    final public RenderSurface.RenderSurfaceBase renderListener = new RenderSurface.RenderSurfaceBase() {
        @Override
        public final void acquire() {
        }

        @Override
        public final void drawRegion(Canvas2 dc, int x, int y, int w, int h, long now) {
            // outlinePath is null for child balloons and for blob shape 0 without tails, so those
            // skip the shape painting and only draw text.
            if (outlinePath != null) {
                dc.setSnapping(true);
                dc.fillShape(outlinePath, strokeColor.createPaint());
                dc.flush();

                // The whole outline is first painted in the stroke paint; the fill pass is skipped
                // when both ends of the fill gradient have alpha 0, e.g. 0x00FFFFFF to 0x00000000,
                // because it would add nothing.
                if (tailCount > 0 && !((fillColor.startColor & 0xFF000000) == 0 && (fillColor.endColor & 0xFF000000) == 0)) {
                    // The fill goes into a cleared layer numbered by tailCount and is composited
                    // back, so the blur below affects only this pass.
                    dc.pushLayer(tailCount);
                    dc.clearLayer();

                    if (shadow) {
                        if (tailCount >= 2) {
                            // With tailCount 3, the extra stroke copy goes to layer 2 before the
                            // blurred fill is drawn on layer 3.
                            dc.pushLayer(tailCount - 1);
                            dc.fillShape(outlinePath, strokeColor.createPaint());
                            dc.popLayer();
                        }

                        // Blur radius in canvas units used for the shadow look; clearBlur right
                        // after the fill keeps it from leaking into later drawing.
                        final int dropRadius = 16;
                        dc.setBlur(dropRadius);
                    }
                    dc.fillShape(outlinePath, fillColor.createPaint());
                    if (shadow) dc.clearBlur();
                    dc.compositeLayer();
                    dc.popLayer();
                }
            }

            // A child returns after its shape pass because the parent's pass below draws the
            // child's text.
            if (parent != null) return; // drawn together with the parent
            drawContent(Balloon.this, dc);
            // Walks every panel on the page and draws those whose parent is this balloon, so text
            // of all children follows the parent's own text.
            for (int i = 0; i < host.panels.size; ++i) {
                final Balloon child = host.getPanel(i);
                if (child == Balloon.this || child.parent != Balloon.this) continue;
                drawContent(child, dc);
            }
        }

        @Override
        public final void release() {
        }

        @Override
        public final int getWidth() {
            return 0;
        }

        @Override
        public final int getHeight() {
            return 0;
        }

        @Override
        public final int scaleX(int x) {
            return 0;
        }

        @Override
        public final int scaleY(int y) {
            return 0;
        }
    };

    public Balloon(ComicPage host) {
        this.host = host;
    }

    /**
     * Computes the text box from bounds minus padding, measures the wrapped text, and falls back
     * to half the padding when the text is taller than the box; a null padding counts as 0 on
     * every side.
     */
    public static void drawContent(Balloon balloon, Canvas2 dc) {
        final int pl = balloon.padding == null ? 0 : balloon.padding.left;
        final int pr = balloon.padding == null ? 0 : balloon.padding.right;
        final int pt = balloon.padding == null ? 0 : balloon.padding.top;
        final int pb = balloon.padding == null ? 0 : balloon.padding.bottom;
        int nx = balloon.bounds.origin.column + pl;
        int ny = balloon.bounds.origin.row + pr;
        int nw = balloon.bounds.size.width - pl - pt;
        int nh = balloon.bounds.size.height - pr - pb;

        // offsetAt returns the height the text needs at width nw; that height decides whether the
        // full padding can stay.
        final int sy = balloon.textLayout.offsetAt(nw, balloon.textContent);
        // With 10 units of padding per side that the text overflows, the box is recomputed with 5
        // per side via halfOrZero.
        if (sy > nh) {
            // text does not fit, use half the padding
            nx = balloon.bounds.origin.column + halfOrZero(pl);
            ny = balloon.bounds.origin.row + halfOrZero(pr);
            nw = balloon.bounds.size.width - halfOrZero(pl) - halfOrZero(pt);
            nh = balloon.bounds.size.height - halfOrZero(pr) - halfOrZero(pb);
        }

        // Text settings are written into the shared textParams on every draw, so changes to
        // wrapping or colours show without a rebuild.
        balloon.textParams.dither = balloon.wrapping;
        balloon.textParams.setTint(balloon.textColor.createPaint());
        // A highlight whose gradient ends both have alpha 0 becomes null, which means no highlight
        // paint is passed to the layout.
        balloon.textParams.highlight = (balloon.highlight.startColor & 0xFF000000) == 0 && (balloon.highlight.endColor & 0xFF000000) == 0 ? null : balloon.highlight.createPaint();
        // Horizontal justification follows centred; vertical justification is always centred
        // within the box.
        balloon.textLayout.drawSequence(dc, balloon.textContent, balloon.textParams, nx, ny, nw, nh, balloon.centred ? JustifyMode.CENTRED : JustifyMode.NATURAL, JustifyMode.CENTRED);
    }

    @Override // RefCounted
    public final void acquire() {
        // Each acquire rebuilds the derived state whenever the count ends up positive.
        if (++refCount > 0) {
            rebuildLayout();
        }
    }

    @Override
    public final void release() {
        // Only the last matching release clears the derived fields; an unbalanced extra release
        // takes the count below zero and clears nothing.
        if (--refCount == 0) {
            textContent = null;
            outlinePath = null;
            textLayout = null;
            textParams = null;
            popAnim = null;
            timeoutAnim = null;
            pendingAnim = null;
        }
    }

    /**
     * A balloon keeps no encoded bytes of its own, so there is nothing to drop.
     */
    @Override
    public final void sync() {
    }

    /**
     * Rebuilds everything that depends on the settings: sanitized translated text, text layout,
     * paint style, outline path, and the three animations.
     */
    public final void rebuildLayout() {
        textContent = MarkupUtils.sanitize(Translations.translate(text));

        final BubbleShape blob = blobShape;
        int size = fontSize;
        TextLayout glyphs = ComponentRegistry.Holder.instance.timerSource;
        // The registry font is used only if it exists, can render this text, and font scaling is
        // on; otherwise the default cap-size layout from UiProvider is taken at the unscaled
        // fontSize.
        if (glyphs == null || !glyphs.hasFont(text) || !useFontScale) {
            EmptyTween emptyTween = StyleParser.DEFAULT_TRANSITION;
            final StyleParser styleSolver = (StyleParser) UiProvider.Holder.instance;
            glyphs = styleSolver.getDefaultCapSize();
        } else {
            // Scales the size by 13.6/13, e.g. fontSize 26 gives round(27.2) = 27.
            size = MathUtil.round(fontSize * 13.6f / 13);
        }

        TextLayout.AbstractTextLayout layout = ScaledTextLayout.createForWidth(glyphs, size);
        // Blob shapes with a tail get their layout wrapped in a CircularTextLayout.
        if (blob.hasTail) layout = new CircularTextLayout(layout);
        textLayout = layout;
        textParams = PaintStyle.createDefault();
        // Only top-level balloons keep an outline, because createOutline already joins every
        // child's outline into its parent's.
        if (parent == null) outlinePath = createOutline();
        else outlinePath = null;

        popAnim = popIn.build(false);
        Decor tweenFadeOut = fadeOut.build(false);
        MeshBatch th = new MeshBatch();
        th.inner = tweenFadeOut;
        pendingAnim = th;
        // pendingAnim wraps the built fade-out decor; the timeout fills the rest of the duration.
        if (duration == Integer.MAX_VALUE) {
            timeoutAnim = timeout.buildForDuration(Long.MAX_VALUE);
        } else {
            // time left after pop-in and fade-out
            long timeoutDur = duration - popIn.duration - fadeOut.duration;
            timeoutAnim = timeout.buildForDuration(timeoutDur);
        }
    }

    /**
     * Returns the union of the body, all non-null tails and every child balloon's outline, or null
     * when none of them produced a shape; the random source makes the jitter depend only on the
     * text.
     */
    public final ShapeNode createOutline() {
        // seeded by the text so the outline stays the same
        final LcgRandom rnd = new LcgRandom(ArrayUtil.hash(text));

        final Point bo = bounds.origin;
        final Dimension bs = bounds.size;
        // The centre is computed once and stored in bounds, e.g. origin (10,20) with size 100x60
        // gives (60,50); later calls reuse it even if bounds change.
        if (bounds.center == null)
            bounds.center = Point.create(bounds.origin.column + bounds.size.width / 2, bounds.origin.row + bounds.size.height / 2);
        float cX = bounds.center.column;
        float cY = bounds.center.row;
        final float rLeft = bo.column, rTop = bo.row, rWidth = bs.width, rHeight = bs.height;
        float rhLeft = rWidth / 2, rvTop = rHeight / 2;
        ShapeNode shape = null;

        // Without a blob shape the stored outline points are joined into a closed polygon in their
        // stored order.
        if (blobShape == null) {
            // outline given as points
            final ObjectList<Point> points = outline.points;
            final Polygon.PathBuilder pb = new Polygon.PathBuilder(true, points.size);
            for (int i = 0; i < points.size; ++i) {
                Point point = points.get(i);
                pb.addPoint(new PointF(point.column, point.row));
            }
            shape = pb.build();
        } else {
            // Shapes are chosen by ordinal: 0 none, 1 rectangle, 2 rounded rectangle, 3 ellipse, 4
            // bulging ring, 5 cloud; any other ordinal throws.
            switch (blobShape.ordinal()) {
                case 0: {
                    // no outline
                    shape = null;
                    break;
                }
                case 1: {
                    shape = Shapes.rect(rLeft, rTop, rWidth, rHeight);
                    break;
                }
                case 2: {
                    shape = Shapes.roundedRect(rLeft, rTop, rWidth, rHeight, 5);
                    break;
                }
                case 3: {
                    // ellipse from four cubic curves
                    final float fudge = .7f;

                    // The path starts at the top middle and passes the right, bottom and left
                    // middles, each curve's control points set 0.7 of the half-width or
                    // half-height away from those middles.
                    final Polygon.PathBuilder pb = new Polygon.PathBuilder(true, 100);
                    float dx = rhLeft * fudge;
                    float dy = rvTop * fudge;

                    pb.lineTo(rLeft + rhLeft, rTop);
                    pb.addCubicCurve(rLeft + rWidth, rTop + rvTop, rLeft + rhLeft + dx, rTop, rLeft + rWidth, rTop + rvTop - dy);
                    pb.addCubicCurve(rLeft + rhLeft, rTop + rHeight, rLeft + rWidth, rTop + rvTop + dy, rLeft + rhLeft + dx, rTop + rHeight);
                    pb.addCubicCurve(rLeft, rTop + rvTop, rLeft + rhLeft - dx, rTop + rHeight, rLeft, rTop + rvTop + dy);
                    pb.addCubicCurve(rLeft + rhLeft, rTop, rLeft, rTop + rvTop - dy, rLeft + rhLeft - dx, rTop);
                    shape = pb.build();
                    break;
                }
                case 4: {
                    // points along an ellipse joined by outward bulges
                    final RegularPolygon circ = RegularPolygon.create(rLeft, rTop, rWidth, rHeight, 90);
                    final Polygon.PathBuilder pb = new Polygon.PathBuilder(true, 100);
                    final float perimeter = circ.getPerimeter();
                    // One bulge per roughly 20 units of perimeter, with at least 8: a perimeter of
                    // 300 gives 15 points, one of 120 gives 6, which is raised to 8.
                    int count = MathUtil.ceil(perimeter / 20.0f);
                    if (8 >= count) {
                        count = 8;
                    }
                    for (int k = 0; k <= count; ++k) {
                        final ObjectList<PointF> built = pb.points;
                        float px, py;
                        if (k >= count) {
                            // close the path at the first point
                            px = built.get(0).x;
                            py = built.get(0).y;
                        } else {
                            // Each point sits at its even share of the perimeter plus up to 3.6
                            // units of random jitter.
                            float e = rnd.nextFloat() * 3.6000001f + perimeter / count * k;
                            int v = 0;
                            py = Float.MIN_VALUE;
                            px = Float.MIN_VALUE;
                            // Walks the polygon's edges, subtracting each length from e until an
                            // edge is longer than what remains, then interpolates on that edge;
                            // the modulo lets the walk wrap past the last vertex.
                            while (v >= 0) {
                                final int n = circ.points.size;
                                final int from = v % n;
                                v++;
                                final int to = v % n;
                                final float segment = circ.vertex(from).distance(circ.vertex(to));
                                if (segment > e) {
                                    final float dx = circ.vertex(from).x, dy = circ.vertex(from).y;
                                    final float ex = circ.vertex(to).x, ey = circ.vertex(to).y;
                                    final float fact = e / segment;
                                    px = CommonUtils.scaleOffset(ex, dx, fact, dx);
                                    py = CommonUtils.scaleOffset(ey, dy, fact, dy);
                                    v = -1;
                                } else {
                                    e -= segment;
                                }
                            }
                        }
                        // Between consecutive points a midpoint is pushed outward by 15 to 25
                        // units, in a direction halfway between the line from the centre and the
                        // edge normal, making each edge a bulge.
                        if (k > 0) {
                            final PointF last = built.get(built.size - 1);
                            final float lx = last.x;
                            final float ly = last.y;
                            final float mx = (px - lx) * 0.5f + lx;
                            final float my = (py - ly) * 0.5f + ly;
                            final float outward = MathUtil.atan2(my - cY, mx - cX);
                            final float normal = MathUtil.atan2(py - last.y, px - last.x) - 1.5707964f;
                            // Both angles are wrapped so the halfway angle ends up in the range 0
                            // to 2π.
                            final float bulgeAngle = (((outward - normal + 3.1415927f + 6.2831855f) % 6.2831855f - 3.1415927f)
                                    / 2.0f + (normal + 6.2831855f)) % 6.2831855f;
                            final float bulge = rnd.nextFloat() * 10.0f + 15.0f;
                            pb.lineTo(MathUtil.sin(bulgeAngle) * bulge + mx, MathUtil.cos(bulgeAngle) * bulge + my);
                        }
                        if (k < count) {
                            pb.lineTo(px, py);
                        }
                    }
                    shape = pb.build();
                    break;
                }
                case 5: {
                    // cloudlets along an inset ellipse
                    final RegularPolygon rs = RegularPolygon.create(rLeft + 16.0f, rTop + 16.0f, rWidth - 32.0f, rHeight - 32.0f, 90);
                    // The ellipse is inset 16 units on each side so the 48-unit circles placed
                    // along it reach about the outer bounds.
                    final float perimeter = rs.getPerimeter();
                    shape = rs;
                    // Steps are 34.08 times a random factor of 0.7 to 1, i.e. about 23.9 to 34.1
                    // units apart along the inset perimeter.
                    for (float d = 0; d < perimeter; d += (1 - rnd.nextFloat() * .3f) * 34.079998f) {
                        float e = d;
                        float px, py;
                        for (int v = 1; ; ++v) {
                            // If the walk runs past the last vertex the circle is placed at the
                            // bounds centre instead.
                            if (v >= rs.points.size) {
                                py = cY;
                                px = cX;
                                break;
                            }
                            final float segment = rs.vertex(v - 1).distance(rs.vertex(v));
                            if (segment > e) {
                                final float dx = rs.vertex(v - 1).x, dy = rs.vertex(v - 1).y;
                                final float ex = rs.vertex(v).x, ey = rs.vertex(v).y;
                                final float fact = e / segment;
                                px = CommonUtils.scaleOffset(ex, dx, fact, dx);
                                py = CommonUtils.scaleOffset(ey, dy, fact, dy);
                                break;
                            }
                            e -= segment;
                        }
                        // Two random x jitters of up to ±4 units each are added, then a 48x48
                        // circle centred on the point is joined to the shape.
                        final float sx = (rnd.nextFloat() - .5f) * 48.0f / 6.0f + px;
                        shape = shape.union(RegularPolygon.create((rnd.nextFloat() - .5f) * 48.0f / 6.0f + sx - 24.0f, py - 24.0f, 48.0f, 48.0f, 25));
                    }
                    break;
                }
                default:
                    throw new UncheckedException("Balloon blob not implemented: " + blobShape);
            }
        }

        // Each tail runs from its first point to its second; for style 0 the first point is the
        // tip and the tail is anchored at the centre.
        for (int i = 0; i < tails.size; ++i) {
            float sx, tx, sy, ty;
            final StyleRange tail = tails.get(i);
            if (tail == null) continue;
            sx = tail.first.column;
            sy = tail.first.row;
            tx = tail.second.column;
            ty = tail.second.row;
            Polygon.PathBuilder pb;
            // Tail styles by ordinal: 0 is a wedge from the centre, 1 is a trail of dots; any
            // other ordinal throws.
            switch (tailShape.ordinal()) {
                case 1: {
                    // growing dots along a curve through the centre
                    pb = new Polygon.PathBuilder(true, 25);
                    pb.lineTo(sx, sy);
                    pb.addQuadCurve(cX, cY, tx, ty);
                    // The curve goes from the first point, bent toward the centre, to the second
                    // point; its polyline length is summed below.
                    final BuiltPolygon poly = pb.build();
                    final ObjectList<PointF> curve = poly.builder.points;
                    final int last = curve.size - 1;
                    float perimeter = 0;
                    for (int v = 0; v < last; ) {
                        final PointF from = curve.get(v);
                        v++;
                        perimeter += from.distance(curve.get(v));
                    }
                    float dd, step;
                    // Each dot is a circle of diameter 2*dd and the next one starts 2.5*dd further
                    // along, so dots grow and spread with distance.
                    for (float ds = 0; ds < perimeter; ds += dd / 2 + step) {
                        // With tailWidth 100 the first dot has dd = 7 (14 wide) and the next
                        // starts at 17.5; at distance 160 dd is 17.
                        dd = ds / 16 + tailWidth * 7.0f / 100.0f;

                        // find coord
                        float e = ds;
                        float px, py;
                        for (int v = 1; ; ++v) {
                            if (v >= poly.points.size) {
                                py = cY;
                                px = cX;
                                break;
                            }
                            final float segment = poly.vertex(v - 1).distance(poly.vertex(v));
                            if (segment > e) {
                                final float ix = poly.vertex(v - 1).x, iy = poly.vertex(v - 1).y;
                                final float jx = poly.vertex(v).x, jy = poly.vertex(v).y;
                                final float fact = e / segment;
                                px = CommonUtils.scaleOffset(jx, ix, fact, ix);
                                py = CommonUtils.scaleOffset(jy, iy, fact, iy);
                                break;
                            }
                            e -= segment;
                        }
                        step = dd + dd;

                        ShapeNode o = RegularPolygon.create(px - dd, py - dd, step, step, 30);
                        if (shape != null) {
                            o = shape.union(o);
                        }
                        shape = o;
                    }

                    break;
                }
                case 0: {
                    // centre to tail
                    pb = new Polygon.PathBuilder(true, 50);
                    // The wedge base is perpendicular to the line from the centre to the tip.
                    final float angle1 = MathUtil.atan2(sy - cY, sx - cX);
                    final float angle2 = angle1 - 1.5707964f;
                    float s = MathUtil.sin(angle2);
                    float c = MathUtil.cos(angle2);

                    final int tipX = tail.first.column;
                    final int tipY = tail.first.row;
                    boolean clip = false;
                    // The tip is blunted when the tip lies outside the page, inside the parent's
                    // bounds, or inside a child's bounds.
                    if (sx < 0 || sx >= host.width || sy < 0 || sy >= host.height) {
                        clip = true;
                    } else if (parent != null && (tipX >= parent.bounds.origin.column && tipX < parent.bounds.origin.column + parent.bounds.size.width) && (tipY >= parent.bounds.origin.row && tipY < parent.bounds.origin.row + parent.bounds.size.height)) {
                        clip = true;
                    } else {
                        for (int j = 0; j < host.panels.size; ++j) {
                            Balloon panel = host.getPanel(j);
                            if (panel.parent == null || panel.parent != this) continue;
                            if ((tipX >= panel.bounds.origin.column && tipX < panel.bounds.origin.column + panel.bounds.size.width) && (tipY >= panel.bounds.origin.row && tipY < panel.bounds.origin.row + panel.bounds.size.height)) {
                                clip = true;
                                break;
                            }
                        }
                    }
                    // With tailWidth 50 the width is 6 and half-width 3; the base at the centre
                    // spans tailWidth on each side.
                    final float tailWidth = this.tailWidth * 12.0f / 100.0f;
                    final float tailHalfWidth = tailWidth / 2;
                    pb.lineTo(cX + (s * tailWidth), cY + (c * tailWidth));

                    // tail tip
                    if (clip) {
                        // A blunted tip keeps half the tail width on each side of the tip point
                        // instead of narrowing to it.
                        pb.addQuadCurve(sx + tailHalfWidth * s, sy + tailHalfWidth * c, tx + tailHalfWidth * s, ty + tailHalfWidth * c);
                        pb.lineTo(sx - tailHalfWidth * s, sy - tailHalfWidth * c);
                    } else {
                        pb.addQuadCurve(sx, sy, tailHalfWidth * s + tx, tailHalfWidth * c + ty);
                    }

                    // tail to centre
                    pb.addQuadCurve(cX - (s * tailWidth), cY - (c * tailWidth), tx - (s * tailHalfWidth), ty - (tailHalfWidth * c));

                    // Each tail is joined to whatever shape exists so far, so with blob shape 0
                    // the first tail becomes the shape.
                    ShapeNode poly = pb.build();

                    if (shape != null) {
                        poly = shape.union(poly);
                    }
                    shape = poly;
                    break;
                }
                default:
                    throw new UncheckedException("Balloon tail not implemented: " + tailShape);
            }
        }

        // Child outlines are built recursively and joined here; a child that yields null adds
        // nothing.
        for (int i = 0; i < host.panels.size; ++i) {
            final Balloon panel = host.getPanel(i);
            if (panel == this || panel.parent != this) continue;
            ShapeNode result = panel.createOutline();
            if (result == null) continue;
            if (shape != null) {
                result = shape.union(result);
            }
            shape = result;
        }

        return shape;
    }

    /**
     * Halves with integer division and turns anything below 1 into 0, e.g. 7 gives 3 and -3 gives
     * 0.
     */
    public static int halfOrZero(int x) {
        x /= 2;
        int baseline = MathUtil.flags;
        return x <= 0 ? 0 : x;
    }
}

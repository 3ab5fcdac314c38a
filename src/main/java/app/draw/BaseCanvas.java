/*
 * Keeps the drawing state as save-and-restore stacks and turns drawing calls into transformed
 * vertex quads and triangles with one color per vertex. The state covers color, paint, line width,
 * dash offset, corner radius, snapping, anti-aliasing, color masks, shader, effect and alignment,
 * plus a pooled stack of matrices and a stack of clip quads. Lines, rectangles, paths,
 * triangulated polygons and texture regions are mapped through the current matrix and handed to
 * the abstract drawQuadVertices, drawMesh and drawQuad, while applyShader and applyEffectWidth
 * receive state changes. Several methods cast this object to SpriteBatch for view size, flushing
 * and clip state, so a concrete subclass has to be one. Each setter pushes the old value, so calls
 * must be undone by the matching pop in last-in-first-out order; reset() returns everything to
 * defaults.
 */
package app.draw;

import app.shape.PathSegment;

import app.render.SpriteBatch;

import app.account.ArrayUtil;

import com.badlogic.gdx.Gdx;

import app.timeline.Phase;
import app.timeline.Timeline;
import app.timeline.Track;

import graphics.Canvas2;
import graphics.RimMode;
import app.animation.BlendMode;

import app.store2.FloatList;
import app.store2.IntList;
import app.store2.ObjectList;

import glyphs.Polygon;
import glyphs.ShapeNode;

import app.error.UncheckedException;
import app.gl.GlContext;

import app.geometry2.AffineMatrix;
import app.geometry2.PointF;

import app.gradient.LinearMapper;
import app.gradient.Mapper;

import app.log2.Log2;

import app.resource.Resources;

import app.math.MathUtil;

import app.util.CommonUtils;

public abstract class BaseCanvas implements Canvas2 {
    /**
     * Current matrix, always the pool entry at index transformDepth; pushes replace it with the
     * next pool slot, pops with the previous one.
     */
    public AffineMatrix transform;
    /**
     * Index of the current matrix in transformPool, 0 for the base matrix added by the
     * constructor.
     */
    public int transformDepth;
    /**
     * Sink for one quad: four already-transformed corners in order, a source rectangle (x, y,
     * width, height) in the given resource, and one packed color per corner.
     */
    public abstract void drawQuadVertices(Resources region, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4, float srcX, float srcY, float srcWidth, float srcHeight, int c1, int c2, int c3, int c4);
    public final ObjectList<Mapper> paintStack;
    /**
     * Pool of matrices indexed by transformDepth; slots are reused by later pushes instead of
     * being allocated again, and it only grows.
     */
    public final ObjectList transformPool;
    public final ObjectList<Boolean> snapStack;
    public final ObjectList<Boolean> antiAliasStack;
    public final ObjectList<Boolean> maskGreenStack;
    public final ObjectList<Boolean> maskAlphaStack;
    public final ObjectList<Boolean> maskRedStack;
    public final ObjectList<Boolean> maskBlueStack;
    public final ObjectList<BlendMode> shaderStack;
    public final ObjectList<RimMode> effectStack;
    public final FloatList radiusStack;
    public final FloatList offsetStack;
    public final FloatList scaleStack;
    public final FloatList lineWidthStack;
    /**
     * Four corners of a clip rectangle after mapping through the current matrix, in the order
     * (x1,y1), (x2,y1), (x2,y2), (x1,y2) of the clipRect arguments.
     */
    public static final class QuadBounds {
        public float x0;
        public float y0;
        public float x1;
        public float y1;
        public float x2;
        public float y2;
        public float x3;
        public float y3;
    }
    /**
     * Clip quads indexed by clipDepth; reset() puts null at index 0 as the "no clip" marker, and
     * QuadBounds objects above it are reused.
     */
    public final ObjectList clipStack;
    /**
     * Saved colorBits values pushed by setColor and popped by popColor.
     */
    public final IntList intStack;
    /**
     * Resource passed to drawQuadVertices and drawMesh for untextured shapes; its width also sets
     * halfPixel.
     */
    public final Resources batch;
    public final PointF tmpPoint = new PointF();
    /**
     * Half the width of batch, or 0.5 when there is no batch; drawSegment scales dash texture
     * lengths by it.
     */
    public final float halfPixel;
    /**
     * Stroke size used by drawSegment through arcScale, and chooses the anti-aliased texture row;
     * 1 after reset().
     */
    public float cornerRadius;
    public float lineWidth;
    /**
     * Starting texture coordinate along dashed strokes; drawRect and drawPath advance it per edge
     * so dashes run on across corners.
     */
    public float dashOffset;
    public float lastScale;
    /**
     * Distance from a stroke endpoint to each quad corner, cornerRadius times the square root of 2
     * over 2, so a corner lies half a radius along the stroke and half across it.
     */
    public float arcScale;
    public BlendMode shader;
    public RimMode currentEffect;
    public Mapper paint;
    public boolean snapping;
    public boolean antiAliasing;
    public boolean maskRed;
    public boolean maskGreen;
    public boolean maskBlue;
    public boolean maskAlpha;
    /**
     * Packed current color; -1 after reset(), and each setColor combines new bits into it rather
     * than replacing it.
     */
    public int colorBits;
    /**
     * Index of the top entry in the four mask stacks, -1 when they are empty; setColorMask and
     * popColorMask keep it equal to size minus one.
     */
    public int stateDepth;
    /**
     * Index of the active clip in clipStack, 0 meaning the null entry (no clip).
     */
    public int clipDepth;
    /**
     * Text alignment handed to text drawn on this canvas, 0 after reset(). setAlignment saves the
     * previous value on alignmentStack and restoreAlignment takes it back.
     */
    public int alignment;
    public final IntList alignmentStack = new IntList(4, 0);

    /**
     * Creates every stack before calling reset(), which clears them and so would fail on any that
     * is still null.
     */
    public BaseCanvas(Resources batch) {
        this.batch = batch;
        this.halfPixel = batch != null ? batch.getWidth() / 2.0f : 0.5f;
        this.intStack = new IntList(32, 0);
        this.paintStack = new ObjectList<>(4, 0);
        this.lineWidthStack = new FloatList(4, 0);
        this.offsetStack = new FloatList(4, 0);
        this.radiusStack = new FloatList(4, 0);
        this.antiAliasStack = new ObjectList<>(4, 0);
        this.snapStack = new ObjectList<>(4, 0);
        this.maskRedStack = new ObjectList<>(4, 0);
        this.maskGreenStack = new ObjectList<>(4, 0);
        this.maskBlueStack = new ObjectList<>(4, 0);
        this.maskAlphaStack = new ObjectList<>(4, 0);
        this.transform = new AffineMatrix();
        this.transformPool = new ObjectList<>(128, 0);
        // Slot 0 of the pool holds the base matrix that transformDepth 0 refers to.
        this.transformPool.add(this.transform);
        this.transformDepth = 0;
        this.shaderStack = new ObjectList<>(16, 0);
        this.effectStack = new ObjectList<>(16, 0);
        this.scaleStack = new FloatList(16, 0);
        this.clipStack = new ObjectList<>(16, 0);
        reset();
    }
    /**
     * Measures how far one local unit along x travels once mapped (difference between the mapped
     * origin and the mapped point (1, 0)) and scales it by half the view width. With an identity
     * matrix and an 800-wide view the result is 1 × 400 = 400.
     */
    @Override
    public final float getPixelWidthX() {
        PointF p = tmpPoint;
        p.x = 0.0f;
        p.y = 0.0f;
        this.transform.mapPoint(p);
        float originX = p.x;
        float originY = p.y;
        p.x = 1.0f;
        p.y = 0.0f;
        this.transform.mapPoint(p);
        float diffX = p.x + (-originX);
        p.x = diffX;
        float diffY = p.y + (-originY);
        p.y = diffY;
        float dist = MathUtil.sqrt(diffY * diffY + diffX * diffX);
        return ((SpriteBatch) this).viewWidth / 2.0f * dist;
    }
    /**
     * Same measure as getPixelWidthX for the local y axis: the mapped length of (0, 1) minus the
     * mapped origin, times half the view height.
     */
    @Override
    public final float getPixelWidthY() {
        PointF p = tmpPoint;
        p.x = 0.0f;
        p.y = 0.0f;
        this.transform.mapPoint(p);
        float originX = p.x;
        float originY = p.y;
        p.x = 0.0f;
        p.y = 1.0f;
        this.transform.mapPoint(p);
        float diffX = p.x + (-originX);
        p.x = diffX;
        float diffY = p.y + (-originY);
        p.y = diffY;
        float dist = MathUtil.sqrt(diffY * diffY + diffX * diffX);
        return ((SpriteBatch) this).viewHeight / 2.0f * dist;
    }
    /**
     * Builds a color with alpha × 255 in the top byte and fixed values in the lower bytes, then
     * passes it through setColor, so it is pushed like any other color and needs popColor to undo.
     */
    @Override
    public final void setAlpha(float alpha) {
        setColor((int) (alpha * 255.0f) << 24 & ~0xffffff | (int) 1.671168E07f & 0xff0000 | (int) 65280.0f & 0xff00
                | (int) 255.0f & 0xff);
    }
    /**
     * Saves the previous color before combining, so nested calls accumulate and popColor restores
     * exactly the earlier value.
     */
    @Override
    public final void setColor(int bits) {
        this.intStack.add(this.colorBits);
        this.colorBits = ArrayUtil.combine(bits, this.colorBits);
    }
    @Override
    public final void pushUniformScale(float scale) {
        pushScale(scale, scale);
    }
    /**
     * Pops one matrix level; transformDepth must be above 0, or the index drops below the pool.
     */
    @Override
    public final void restoreTransform() {
        int index = --this.transformDepth;
        this.transform = (AffineMatrix) this.transformPool.items[index];
    }
    @Override
    public final void endTransform() {
        int index = --this.transformDepth;
        this.transform = (AffineMatrix) this.transformPool.items[index];
    }
    @Override
    public final void closeTransform() {
        int index = --this.transformDepth;
        this.transform = (AffineMatrix) this.transformPool.items[index];
    }
    /**
     * Pushes all four current flags, then ANDs in the requested ones, so a nested mask can turn a
     * channel off but never back on. The batch is flushed first so that quads already queued are
     * drawn under the old mask.
     */
    @Override
    public final void setColorMask(boolean r, boolean g, boolean b, boolean a) {
        this.stateDepth++;
        this.maskRedStack.add(this.maskRed);
        this.maskGreenStack.add(this.maskGreen);
        this.maskBlueStack.add(this.maskBlue);
        this.maskAlphaStack.add(this.maskAlpha);
        this.maskRed = r & this.maskRed;
        this.maskGreen = g & this.maskGreen;
        this.maskBlue = b & this.maskBlue;
        this.maskAlpha = a & this.maskAlpha;
        ((SpriteBatch) this).flush();
        Gdx.gl20.glColorMask(this.maskGreen, this.maskBlue, this.maskAlpha, this.maskRed);
    }
    /**
     * Returns the local y of the pixel-snapped position of (x, y); with a non-affine matrix the
     * input y comes back unchanged.
     */
    @Override
    public final float toLocalY(float x, float y) {
        PointF p = tmpPoint;
        p.x = x;
        p.y = y;
        AffineMatrix at = this.transform;
        if (at.affine) {
            SpriteBatch spriteBatch = (SpriteBatch) this;
            int viewWidth = spriteBatch.viewWidth;
            float w = viewWidth / 2.0f;
            int viewHeight = spriteBatch.viewHeight;
            float h = viewHeight / 2.0f;
            // nudge away from exact pixel borders before snapping to the pixel grid
            p.x = x + ((viewWidth & 1) == 0 ? 0.001f : -0.001f);
            // The nudge direction depends on whether the view size is even or odd, which decides
            // whether pixel centers fall on whole or half units.
            p.y = y + ((viewHeight & 1) != 0 ? -0.001f : 0.001f);
            at.mapPoint(p);
            // Scales to half-view units, rounds, adds half a unit and subtracts the fraction of w,
            // then scales back. With viewWidth 800 (w = 400) and a mapped x of 0.25, 100 becomes
            // 100.5 and x becomes 0.25125; with 801, w = 400.5 and its 0.5 fraction cancels the
            // added half.
            p.x = (MathUtil.round(p.x * w) + 0.5f - (w - (w >= 0.0f ? MathUtil.floor(w) : MathUtil.ceil(w)))) / w;
            float snappedY = (MathUtil.round(p.y * h) + 0.5f - (h - (h >= 0.0f ? MathUtil.floor(h) : MathUtil.ceil(h)))) / h;
            p.y = snappedY;
            AffineMatrix m = this.transform;
            float m00 = m.m00;
            float m11 = m.m11;
            float m22 = m.m22;
            float m01 = m.m01;
            float m12 = m.m12;
            float m01m12 = m01 * m12;
            float m20 = m.m20;
            float m02 = m.m02;
            float m10 = m.m10;
            float m02m10 = m02 * m10;
            float m21 = m.m21;
            float m00m12 = m00 * m12;
            // Determinant of the current matrix found by cofactor expansion; zero means the
            // snapped point cannot be mapped back.
            float partial = CommonUtils.subtractProduct(m01, m10, m22, m02m10 * m21 + (m01m12 * m20 + m00 * m11 * m22) - m00m12 * m21);
            float m02m11 = m02 * m11;
            float det = partial - m02m11 * m20;
            if (det == 0.0f) {
                // On a singular matrix this logs and leaves the snapped but still mapped point in
                // p, so its y is what is returned.
                Log2.errorCause("Matrix3D: matrix cannot be inverted.", new UncheckedException("Inversion Error."));
            } else {
                // map the snapped point back through the inverse transform
                float invDet = 1.0f / det;
                float snappedX = p.x;
                // Rows of the inverse are cofactors times invDet; only the y result leaves the
                // method, through p.y.
                float localX = androidx.activity.result.ScreenHelpers.multiplyAdd((m21 * m02 - m01 * m22) * invDet, snappedY, (m11 * m22 - m21 * m12) * invDet * snappedX,
                        (m01m12 - m02m11) * invDet);
                float localY = androidx.activity.result.ScreenHelpers.multiplyAdd(snappedY, (m22 * m00 - m20 * m02) * invDet, snappedX * ((m12 * m20 - m10 * m22) * invDet),
                        invDet * (m02m10 - m00m12));
                p.x = localX;
                p.y = localY;
            }
        }
        return p.y;
    }
    @Override
    public final void popDashOffset() {
        FloatList floatList = this.offsetStack;
        this.dashOffset = floatList.get(floatList.size - 1);
        floatList.size--;
    }
    @Override
    public final void multiplyTransform(float sx0, float sy0, float sx1, float sy1, float sx2, float sy2, float sx3, float sy3, float dx0, float dy0, float dx1, float dy1, float dx2, float dy2, float dx3, float dy3) {
        int newDepth = ++this.transformDepth;
        ObjectList objectList = this.transformPool;
        // This growth test differs from the other pushes, which compare with size itself.
        if (newDepth >= objectList.size - 1) {
            objectList.add(new AffineMatrix());
        }
        AffineMatrix mat = (AffineMatrix) objectList.items[this.transformDepth];
        mat.set(this.transform);
        this.transform = mat;
        if (mat.saved == null) {
            mat.saved = new AffineMatrix();
        }
        AffineMatrix m3 = mat.saved;
        m3.setPolyToPoly(dx0, dy0, dx1, dy1, dx2, dy2, dx3, dy3);
        if (m3.saved == null) {
            m3.saved = new AffineMatrix();
        }
        AffineMatrix m4 = m3.saved;
        m4.setPolyToPoly(sx0, sy0, sx1, sy1, sx2, sy2, sx3, sy3);
        float a11 = m4.m11;
        float a22 = m4.m22;
        float a21 = m4.m21;
        float a12 = m4.m12;
        float a02 = m4.m02;
        float a01 = m4.m01;
        float a20 = m4.m20;
        float a10 = m4.m10;
        float a00 = m4.m00;
        // replace the source mapping by its adjugate so it maps back to the unit square
        m4.m00 = a11 * a22 - a21 * a12;
        m4.m01 = a21 * a02 - a01 * a22;
        m4.m02 = a01 * a12 - a11 * a02;
        m4.m10 = a20 * a12 - a10 * a22;
        m4.m11 = a22 * a00 - a20 * a02;
        m4.m12 = a02 * a10 - a12 * a00;
        m4.m20 = a10 * a21 - a20 * a11;
        m4.m21 = a20 * a01 - a21 * a00;
        m4.m22 = a00 * a11 - a10 * a01;
        // Destination mapping times inverse source mapping gives source quad to destination quad,
        // and that is then appended to the copied current matrix.
        m3.concat(m3.saved);
        mat.concat(mat.saved);
    }
    @Override
    public final void drawPolygonTinted(Timeline path, int bits) {
        drawPolygon(path, this.snapping, ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void drawPolygonWithFilter(ShapeNode path, Mapper paint) {
        drawPolygon(path, this.snapping, this.colorBits, paint);
    }
    @Override
    public final void drawPolygonDefault(ShapeNode path) {
        drawPolygon(path, this.snapping, this.colorBits, this.paint);
    }
    @Override
    public final void setLineWidth(float width) {
        this.lineWidthStack.add(this.lineWidth);
        this.lineWidth = width;
    }
    @Override
    public final void setEffect(RimMode effect, float width) {
        this.effectStack.add(this.currentEffect);
        this.currentEffect = effect;
        this.scaleStack.add(this.lastScale);
        this.lastScale = width;
        applyEffectWidth(effect, width);
    }
    @Override
    public final void setSnapping(boolean enable) {
        this.snapStack.add(Boolean.valueOf(this.snapping));
        this.snapping = enable;
    }
    @Override
    public final void drawLine(float x1, float y1, float x2, float y2, int bits) {
        drawSegment(x1, y1, x2, y2, this.antiAliasing, this.dashOffset, ArrayUtil.combine(bits, this.colorBits), this.paint,
                MathUtil.min(x1, x2), MathUtil.min(y1, y2), MathUtil.abs(x2 - x1), MathUtil.abs(y2 - y1));
    }
    /**
     * Returns all state to defaults and empties every stack, but leaves pool slots and clip quads
     * allocated for reuse.
     */
    public final void reset() {
        this.colorBits = -1;
        this.intStack.size = 0;
        this.paint = null;
        this.paintStack.clear();
        this.lineWidthStack.size = 0;
        this.lineWidth = 0.0f;
        this.offsetStack.size = 0;
        this.dashOffset = 0.0f;
        this.radiusStack.size = 0;
        this.cornerRadius = 1.0f;
        // arcScale for the default radius of 1, about 0.7071.
        this.arcScale = MathUtil.sqrt((1.0f * 1.0f) + (1.0f * 1.0f)) / 2.0f;
        this.antiAliasStack.clear();
        this.antiAliasing = false;
        this.snapStack.clear();
        this.snapping = false;
        this.alignmentStack.size = 0;
        this.alignment = 0;
        this.maskRed = true;
        this.maskGreen = true;
        this.maskBlue = true;
        this.maskAlpha = true;
        this.maskRedStack.clear();
        this.maskGreenStack.clear();
        this.maskBlueStack.clear();
        this.maskAlphaStack.clear();
        // -1 marks the mask stacks as empty, matching the increment-then-push pattern in
        // setColorMask.
        this.stateDepth = -1;
        // Unwinds transformDepth one level at a time, stopping once it is 2 or less;
        // this.transform follows each step.
        while (true) {
            int i = this.transformDepth;
            if (i <= 2) {
                break;
            }
            int newDepth = i - 1;
            this.transformDepth = newDepth;
            this.transform = (AffineMatrix) this.transformPool.getAt(newDepth);
        }
        this.shader = null;
        this.shaderStack.clear();
        this.currentEffect = null;
        this.effectStack.clear();
        this.lastScale = 0.0f;
        this.scaleStack.size = 0;
        ObjectList clips = this.clipStack;
        clips.clear();
        // Index 0 holds null so that popClip, on reaching depth 0, knows to switch clipping off.
        clips.add(null);
        this.clipDepth = 0;
    }
    @Override
    public final void popTransform() {
        int i = --this.transformDepth;
        this.transform = (AffineMatrix) this.transformPool.items[i];
    }
    @Override
    public final void rotate(float angle) {
        int depth = ++this.transformDepth;
        ObjectList pool = this.transformPool;
        if (depth >= pool.size) {
            pool.add(new AffineMatrix());
        }
        AffineMatrix matrix = (AffineMatrix) pool.items[this.transformDepth];
        matrix.set(this.transform);
        this.transform = matrix;
        if (angle != 0.0f) {
            float cos = MathUtil.cos(angle);
            float s = MathUtil.sin(angle);
            float ns = -s;
            float m00 = matrix.m00;
            float m01 = matrix.m01;
            float m02 = matrix.m02;
            // The zero-multiplied terms are the remaining parts of the full 3×3 product with the
            // rotation matrix, whose third row and column are (0, 0, 1).
            float m02z = m02 * 0.0f;
            float n00 = m01 * s + m00 * cos + m02z;
            float n01 = androidx.activity.result.ScreenHelpers.multiplyAdd(m01, cos, m00 * ns, m02z);
            float n02 = m02 * 1.0f + (m01 * 0.0f + m00 * 0.0f);
            float m10 = matrix.m10;
            float m11 = matrix.m11;
            float m12 = matrix.m12;
            float m12z = m12 * 0.0f;
            float n11 = androidx.activity.result.ScreenHelpers.multiplyAdd(m11, cos, m10 * ns, m12z);
            float m20 = matrix.m20;
            float m21 = matrix.m21;
            float m22 = matrix.m22;
            float m22z = m22 * 0.0f;
            float n21 = androidx.activity.result.ScreenHelpers.multiplyAdd(cos, m21, ns * m20, m22z);
            matrix.m00 = n00;
            matrix.m01 = n01;
            matrix.m02 = n02;
            matrix.m10 = m11 * s + m10 * cos + m12z;
            matrix.m11 = n11;
            matrix.m12 = m12 * 1.0f + (m11 * 0.0f + m10 * 0.0f);
            matrix.m20 = s * m21 + m20 * cos + m22z;
            matrix.m21 = n21;
            matrix.m22 = m22 * 1.0f + (m21 * 0.0f + m20 * 0.0f);
        }
    }
    @Override
    public final void pushRotationAround(float angle, float px, float py) {
        int depth = ++this.transformDepth;
        ObjectList pool = this.transformPool;
        if (depth >= pool.size) {
            pool.add(new AffineMatrix());
        }
        AffineMatrix matrix = (AffineMatrix) pool.items[this.transformDepth];
        matrix.set(this.transform);
        this.transform = matrix;
        if (angle != 0.0f) {
            float cos = MathUtil.cos(angle);
            float s = MathUtil.sin(angle);
            float ns = -s;
            // translation part of a rotation about (px, py)
            float tx = py * s + (px - px * cos);
            float ty = py - px * s - py * cos;
            float m00 = matrix.m00;
            float m01 = matrix.m01;
            float m02 = matrix.m02;
            float m02z = m02 * 0.0f;
            float n00 = m01 * s + m00 * cos + m02z;
            float n01 = androidx.activity.result.ScreenHelpers.multiplyAdd(m01, cos, m00 * ns, m02z);
            float n02 = m02 * 1.0f + (m01 * ty + m00 * tx);
            float m10 = matrix.m10;
            float m11 = matrix.m11;
            float m12 = matrix.m12;
            float m12z = 0.0f * m12;
            float n11 = androidx.activity.result.ScreenHelpers.multiplyAdd(m11, cos, m10 * ns, m12z);
            float m20 = matrix.m20;
            float m21 = matrix.m21;
            float m22 = matrix.m22;
            float m22z = m22 * 0.0f;
            float n21 = androidx.activity.result.ScreenHelpers.multiplyAdd(cos, m21, ns * m20, m22z);
            matrix.m00 = n00;
            matrix.m01 = n01;
            matrix.m02 = n02;
            matrix.m10 = m11 * s + m10 * cos + m12z;
            matrix.m11 = n11;
            matrix.m12 = m12 * 1.0f + (m11 * ty + m10 * tx);
            matrix.m20 = s * m21 + m20 * cos + m22z;
            matrix.m21 = n21;
            matrix.m22 = m22 * 1.0f + (m21 * ty + m20 * tx);
        }
    }
    @Override
    public final void pushScaledAround(float sx, float sy, float px, float py) {
        int depth = ++this.transformDepth;
        ObjectList pool = this.transformPool;
        if (depth >= pool.size) {
            pool.add(new AffineMatrix());
        }
        AffineMatrix matrix = (AffineMatrix) pool.items[this.transformDepth];
        matrix.set(this.transform);
        this.transform = matrix;
        matrix.translate(px, py);
        this.transform.scale(sx, sy);
        this.transform.translate(-px, -py);
    }
    @Override
    public final void pushUniformScale(float scale, float px, float py) {
        pushScaledAround(scale, scale, px, py);
    }
    @Override
    public final void pushTranslation(float tx, float ty) {
        int depth = ++this.transformDepth;
        ObjectList pool = this.transformPool;
        if (depth >= pool.size) {
            pool.add(new AffineMatrix());
        }
        AffineMatrix matrix = (AffineMatrix) pool.items[this.transformDepth];
        matrix.set(this.transform);
        this.transform = matrix;
        matrix.translate(tx, ty);
    }
    @Override
    public final void clipRect(float x1, float x2, float y1, float y2) {
        int i = ++this.clipDepth;
        ObjectList clips = this.clipStack;
        if (i >= clips.size) {
            clips.add(new QuadBounds());
        }
        QuadBounds quad = (QuadBounds) clips.items[this.clipDepth];
        PointF p = tmpPoint;
        p.x = x1;
        p.y = y1;
        this.transform.mapPoint(p);
        quad.x0 = p.x;
        quad.y0 = p.y;
        p.x = x2;
        p.y = y1;
        this.transform.mapPoint(p);
        quad.x1 = p.x;
        quad.y1 = p.y;
        p.x = x2;
        p.y = y2;
        this.transform.mapPoint(p);
        quad.x2 = p.x;
        quad.y2 = p.y;
        p.x = x1;
        p.y = y2;
        this.transform.mapPoint(p);
        quad.x3 = p.x;
        quad.y3 = p.y;
        int i2 = this.clipDepth;
        // Depth 1 is the first real clip and has only the null entry below it, so intersection
        // starts at depth 2.
        if (i2 >= 2) {
            // intersect with the enclosing clip
            QuadBounds parent = (QuadBounds) clips.items[i2 - 1];
            // Each corner coordinate is clamped against the same corner of the parent quad by min
            // or max.
            quad.x0 = MathUtil.max(quad.x0, parent.x0);
            quad.y0 = MathUtil.min(quad.y0, parent.y0);
            quad.x1 = MathUtil.min(quad.x1, parent.x1);
            quad.y1 = MathUtil.min(quad.y1, parent.y1);
            quad.x2 = MathUtil.min(quad.x2, parent.x2);
            quad.y2 = MathUtil.max(quad.y2, parent.y2);
            quad.x3 = MathUtil.max(quad.x3, parent.x3);
            quad.y3 = MathUtil.max(quad.y3, parent.y3);
        }
        drawQuad(quad.x0, quad.y0, quad.x2, quad.y2);
    }
    @Override
    public final void restoreShader() {
        ObjectList<BlendMode> objectList = this.shaderStack;
        this.shader = objectList.get(objectList.size - 1);
        objectList.removeAt(objectList.size - 1);
        applyShader(this.shader);
    }
    @Override
    public final void applyEffect(RimMode effect) {
        setEffect(effect, 0.0f);
    }
    @Override
    public final void setArcRadius(float radius) {
        this.radiusStack.add(this.cornerRadius);
        this.cornerRadius = radius;
        float squared = radius * radius;
        this.arcScale = MathUtil.sqrt(squared + squared) / 2.0f;
    }
    @Override
    public final void setDashOffset(float offset) {
        this.offsetStack.add(this.dashOffset);
        this.dashOffset = offset;
    }
    @Override
    public final void popPaint() {
        ObjectList<Mapper> objectList = this.paintStack;
        this.paint = objectList.get(objectList.size - 1);
        objectList.removeAt(objectList.size - 1);
    }
    @Override
    public final void popEffect() {
        ObjectList<RimMode> objectList = this.effectStack;
        this.currentEffect = objectList.get(objectList.size - 1);
        FloatList floatList = this.scaleStack;
        float f = floatList.get(floatList.size - 1);
        objectList.removeAt(objectList.size - 1);
        floatList.size--;
        this.lastScale = f;
        applyEffectWidth(this.currentEffect, f);
    }
    @Override
    public void clearScreen() {
        ((SpriteBatch) this).flush();
        Gdx.gl20.glClear(16384);
    }
    @Override
    public final void popAntiAlias() {
        ObjectList<Boolean> objectList = this.antiAliasStack;
        this.antiAliasing = objectList.get(objectList.size - 1).booleanValue();
        objectList.removeAt(objectList.size - 1);
    }
    @Override
    public final void pushScale(float sx, float sy) {
        int i = ++this.transformDepth;
        ObjectList pool = this.transformPool;
        if (i >= pool.size) {
            pool.add(new AffineMatrix());
        }
        AffineMatrix newTransform = (AffineMatrix) pool.items[this.transformDepth];
        newTransform.set(this.transform);
        this.transform = newTransform;
        newTransform.scale(sx, sy);
    }
    @Override
    public final void updateRadius() {
        FloatList floatList = this.radiusStack;
        float f = floatList.get(floatList.size - 1);
        floatList.size--;
        this.cornerRadius = f;
        this.arcScale = MathUtil.sqrt((f * f) + (f * f)) / 2.0f;
    }
    @Override
    public final void setPaint(LinearMapper mapper) {
        this.paintStack.add(this.paint);
        this.paint = mapper;
    }
    @Override
    public final void setShader(BlendMode shader) {
        this.shaderStack.add(this.shader);
        this.shader = shader;
        applyShader(shader);
    }
    public abstract void applyEffectWidth(RimMode rimMode, float f);
    @Override
    public final void enableAntiAlias() {
        this.antiAliasStack.add(Boolean.valueOf(this.antiAliasing));
        this.antiAliasing = true;
    }
    /**
     * Strokes a rectangle as four segments, with right and bottom edges at x + w − 1 and y + h − 1
     * so they fall on the last covered pixel. Dash offsets add the edge lengths so the pattern
     * runs on around the corners: w 10 and h 4 give 0, 10, 14 and 24.
     */
    public final void drawRect(float x, float y, float w, float h, boolean aa, int bits, Mapper paint) {
        float right = x + w;
        float minX = MathUtil.min(x, right);
        float bottom = y + h;
        float minY = MathUtil.min(y, bottom);
        float absW = MathUtil.abs(w);
        float absH = MathUtil.abs(h);
        float offset = this.dashOffset;
        float x1 = right - 1.0f;
        drawSegment(x, y, x1, y, aa, offset, bits, paint, minX, minY, absW, absH);
        float offset2 = offset + absW;
        float y1 = bottom - 1.0f;
        drawSegment(x1, y, x1, y1, aa, offset2, bits, paint, minX, minY, absW, absH);
        float offset3 = offset2 + absH;
        drawSegment(x1, y1, x, y1, aa, offset3, bits, paint, minX, minY, absW, absH);
        drawSegment(x, y1, x, y, aa, offset3 + absW, bits, paint, minX, minY, absW, absH);
    }
    @Override
    public final void popClip() {
        int userDepth = --this.clipDepth;
        QuadBounds clip = (QuadBounds) this.clipStack.items[userDepth];
        if (clip != null) {
            drawQuad(clip.x0, clip.y0, clip.x2, clip.y2);
        } else {
            SpriteBatch spriteBatch = (SpriteBatch) this;
            spriteBatch.flush();
            GlContext.disable(3089);
            spriteBatch.clipEnabled = false;
        }
    }
    public abstract void drawQuad(float x1, float y1, float x2, float y2);
    @Override
    public final void popColorMask() {
        this.maskRed = this.maskRedStack.get(this.stateDepth).booleanValue();
        this.maskGreen = this.maskGreenStack.get(this.stateDepth).booleanValue();
        this.maskBlue = this.maskBlueStack.get(this.stateDepth).booleanValue();
        this.maskAlpha = this.maskAlphaStack.get(this.stateDepth).booleanValue();
        this.maskRedStack.removeAt(this.stateDepth);
        this.maskGreenStack.removeAt(this.stateDepth);
        this.maskBlueStack.removeAt(this.stateDepth);
        this.maskAlphaStack.removeAt(this.stateDepth);
        this.stateDepth--;
        ((SpriteBatch) this).flush();
        Gdx.gl20.glColorMask(this.maskGreen, this.maskBlue, this.maskAlpha, this.maskRed);
    }
    @Override
    public final void drawRectDefault(float x, float y, float w, float h) {
        drawRect(x, y, w, h, this.antiAliasing, this.colorBits, this.paint);
    }
    @Override
    public final void popLineWidth() {
        FloatList floatList = this.lineWidthStack;
        this.lineWidth = floatList.get(floatList.size - 1);
        floatList.size--;
    }
    @Override
    public final void drawBoxWithPaint(float x, float y, float w, float h, LinearMapper mapper) {
        drawBox(x, y, w, h, this.snapping, this.colorBits, mapper);
    }
    @Override
    public final void drawTexture(Resources texture, float x, float y) {
        // Draws the whole texture at its natural size, using its full width and height as the
        // source rectangle.
        drawTextureRect(texture, x, y, texture.getWidth(), texture.getHeight(), 0.0f, 0.0f, texture.getWidth(), texture.getHeight(), this.colorBits, this.paint);
    }
    @Override
    public final void drawTextureRegion(Resources texture, float x, float y, float w, float h, float srcX, float srcY, float srcWidth, float srcHeight) {
        drawTextureRect(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight, this.colorBits, this.paint);
    }
    public abstract void applyShader(BlendMode blendMode);
    /**
     * Builds a quad around the segment with corners at angle plus 5π/4, 7π/4, π/4 and 3π/4, each
     * arcScale from an endpoint shifted by half a pixel. Paint colors are sampled at these local
     * corners before mapping. Returns the dash offset advanced past this segment, so callers can
     * chain segments.
     */
    public final float drawSegment(float x1, float y1, float x2, float y2, boolean antialiasing, float offset, int bits1, Mapper paint, float minX, float minY, float width, float height) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float angle = MathUtil.atan2(dy, dx);
        float x1a = x1 + 0.5f;
        float y1a = y1 + 0.5f;
        float x2a = x2 + 0.5f;
        float y2a = y2 + 0.5f;
        float c1 = 3.9269907f + angle;
        PointF p = tmpPoint;
        // With cornerRadius 1, arcScale 0.7071 puts this corner half a unit behind the start and
        // half a unit to one side.
        p.x = (MathUtil.cos(c1) * this.arcScale) + x1a;
        p.y = (MathUtil.sin(c1) * this.arcScale) + y1a;
        int color1 = paint == null ? bits1 : ArrayUtil.combine(bits1, paint.colorAt(p.x, p.y, minX, minY, width, height));
        // Anti-aliasing moves the two corners on this side one more unit outward along the normal
        // (angle + 3π/2), widening the quad for a soft edge; colors were already sampled before
        // the move.
        if (antialiasing) {
            float offset2 = angle + 4.712389f;
            p.x = MathUtil.cos(offset2) + p.x;
            p.y = MathUtil.sin(offset2) + p.y;
        }
        this.transform.mapPoint(p);
        float tx1 = p.x;
        float ty1 = p.y;
        float c2 = 5.497787f + angle;
        p.x = (MathUtil.cos(c2) * this.arcScale) + x2a;
        p.y = (MathUtil.sin(c2) * this.arcScale) + y2a;
        int color2 = paint == null ? bits1 : ArrayUtil.combine(bits1, paint.colorAt(p.x, p.y, minX, minY, width, height));
        if (antialiasing) {
            float offset3 = angle + 4.712389f;
            p.x = MathUtil.cos(offset3) + p.x;
            p.y = MathUtil.sin(offset3) + p.y;
        }
        this.transform.mapPoint(p);
        float tx2 = p.x;
        float ty2 = p.y;
        float c3 = 0.7853982f + angle;
        p.x = (MathUtil.cos(c3) * this.arcScale) + x2a;
        p.y = (MathUtil.sin(c3) * this.arcScale) + y2a;
        int color3 = paint == null ? bits1 : ArrayUtil.combine(bits1, paint.colorAt(p.x, p.y, minX, minY, width, height));
        if (antialiasing) {
            // The opposite side moves outward along angle + π/2.
            float offset4 = angle + 1.5707964f;
            p.x = MathUtil.cos(offset4) + p.x;
            p.y = MathUtil.sin(offset4) + p.y;
        }
        this.transform.mapPoint(p);
        float tx3 = p.x;
        float ty3 = p.y;
        float c4 = 2.3561945f + angle;
        p.x = (MathUtil.cos(c4) * this.arcScale) + x1a;
        p.y = (MathUtil.sin(c4) * this.arcScale) + y1a;
        int color4 = paint == null ? bits1 : ArrayUtil.combine(bits1, paint.colorAt(p.x, p.y, minX, minY, width, height));
        if (antialiasing) {
            float offset5 = angle + 1.5707964f;
            p.x = MathUtil.cos(offset5) + p.x;
            p.y = MathUtil.sin(offset5) + p.y;
        }
        this.transform.mapPoint(p);
        float tx4 = p.x;
        float ty4 = p.y;
        float segmentU;
        float tw1;
        // Without a line width the u span is fixed (start 1, width 2). Otherwise the span is the
        // length plus one, times halfPixel, over lineWidth: length 9, halfPixel 0.5 and lineWidth
        // 5 give a span of 1.0 that is added to the offset.
        if (this.lineWidth <= 0.0f) {
            segmentU = 1.0f;
            tw1 = 2.0f;
        } else {
            tw1 = ((MathUtil.sqrt(dy * dy + dx * dx) + 1.0f) * this.halfPixel) / this.lineWidth;
            segmentU = offset;
            offset += tw1;
        }
        if (antialiasing) {
            float cr = this.cornerRadius;
            float scale;
            float scale2;
            // The stroke radius chooses the texture row and height for soft edges, e.g. a radius
            // of 2 gives v 3 and height 4; above 4.1 all radii share one row.
            if (cr <= 1.1f) {
                scale = 0.0f;
                scale2 = 3.0f;
            } else if (cr <= 2.1f) {
                scale = 3.0f;
                scale2 = 4.0f;
            } else if (cr <= 3.1f) {
                scale = 7.0f;
                scale2 = 5.0f;
            } else if (cr <= 4.1f) {
                scale = 12.0f;
                scale2 = 6.0f;
            } else {
                scale = 18.0f;
                scale2 = 7.0f;
            }
            drawQuadVertices(this.batch, tx1, ty1, tx2, ty2, tx3, ty3, tx4, ty4, segmentU, scale, tw1, scale2, color1, color2, color3, color4);
        } else {
            drawQuadVertices(this.batch, tx1, ty1, tx2, ty2, tx3, ty3, tx4, ty4, segmentU, 14.0f, tw1, 2.0f, color1, color2, color3, color4);
        }
        return offset;
    }
    public abstract void drawMesh(Resources batch, float x1, float y1, float x2, float y2, float x3, float y3, int c1, int c2, int c3);
    /**
     * Maps the four rectangle corners and sends them with the source region; a null paint gives
     * all four corners the same color.
     */
    public final void drawTextureRect(Resources texture, float x, float y, float w, float h, float srcX, float srcY, float srcWidth, float srcHeight, int bits, Mapper paint) {
        PointF p = tmpPoint;
        p.x = x;
        p.y = y;
        this.transform.mapPoint(p);
        float tx1 = p.x;
        float ty1 = p.y;
        float right = x + w;
        p.x = right;
        p.y = y;
        this.transform.mapPoint(p);
        float tx2 = p.x;
        float ty2 = p.y;
        p.x = right;
        float bottom = y + h;
        p.y = bottom;
        this.transform.mapPoint(p);
        float tx3 = p.x;
        float ty3 = p.y;
        p.x = x;
        p.y = bottom;
        this.transform.mapPoint(p);
        float tx4 = p.x;
        float ty4 = p.y;
        int color1;
        int color2;
        int color3;
        int color4;
        if (paint == null) {
            color1 = bits;
            color2 = color1;
            color3 = color2;
            color4 = color3;
        } else if (tx2 >= tx1) {
            color1 = ArrayUtil.combine(bits, paint.colorAt(x, y, x, y, w, h));
            color2 = ArrayUtil.combine(bits, paint.colorAt(right, y, x, y, w, h));
            color3 = ArrayUtil.combine(bits, paint.colorAt(right, bottom, x, y, w, h));
            color4 = ArrayUtil.combine(bits, paint.colorAt(x, bottom, x, y, w, h));
        } else {
            color1 = ArrayUtil.combine(bits, paint.colorAt(right, y, x, y, w, h));
            color2 = ArrayUtil.combine(bits, paint.colorAt(x, y, x, y, w, h));
            color3 = ArrayUtil.combine(bits, paint.colorAt(x, bottom, x, y, w, h));
            color4 = ArrayUtil.combine(bits, paint.colorAt(right, bottom, x, y, w, h));
        }
        drawQuadVertices(texture, tx1, ty1, tx2, ty2, tx3, ty3, tx4, ty4, srcX, srcY, srcWidth, srcHeight, color1, color2, color3, color4);
    }
    /**
     * Walks the path's segments: type 1 moves the pen, type 2 strokes from the pen to the point
     * and chains the dash offset, types 0 and 3 are skipped, and any other type throws. A type 2
     * before any move starts at (0, 0).
     */
    public final void drawPath(ShapeNode path, boolean aa, int bits, Mapper paint) {
        float minX = path.minX();
        float minY = path.minY();
        float width = path.width();
        float height = path.height();
        float offset = this.dashOffset;
        int np = path.getCount();
        float startX = 0.0f;
        float startY = 0.0f;
        for (int i = 0; i < np; i++) {
            Phase pathType = path.getSegment(i);
            PointF pathPos = path.getSpan(i);
            int type = pathType.index;
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        if (type != 3) {
                            throw new UncheckedException("Path type not recognized: " + pathType);
                        }
                    } else {
                        path.getSpan(i + 1);
                        offset = drawSegment(startX, startY, pathPos.x, pathPos.y, aa, offset, bits, paint, minX, minY, width, height);
                        startX = pathPos.x;
                        startY = pathPos.y;
                    }
                } else {
                    startX = pathPos.x;
                    startY = pathPos.y;
                }
            }
        }
    }
    /**
     * Fills the triangles of path.getOwner() through drawMesh. When snap is set it also walks the
     * outline and draws a one-unit edge strip along each line segment.
     */
    public final void drawPolygon(Timeline path, boolean snap, int bits, Mapper paint) {
        Track polygon = path.getOwner();
        float maxX = -Float.MAX_VALUE;
        float maxY;
        float minX;
        float minY;
        // Paint needs a bounding box of every triangle vertex to place its gradient; without paint
        // the bounds go unused.
        if (paint != null) {
            maxY = -Float.MAX_VALUE;
            minX = Float.MAX_VALUE;
            minY = Float.MAX_VALUE;
            for (int ii = 0; ii < polygon.size(); ii++) {
                PathSegment item = polygon.getItem(ii);
                PointF first = (PointF) item.p0;
                float minX2 = MathUtil.min(minX, first.x);
                float minY2 = MathUtil.min(minY, first.y);
                float maxX3 = MathUtil.max(maxX, first.x);
                float maxY3 = MathUtil.max(maxY, first.y);
                PointF second = (PointF) item.p1;
                float minX3 = MathUtil.min(minX2, second.x);
                float minY3 = MathUtil.min(minY2, second.y);
                float maxX4 = MathUtil.max(maxX3, second.x);
                float maxY4 = MathUtil.max(maxY3, second.y);
                PointF third = (PointF) item.p2;
                minX = MathUtil.min(minX3, third.x);
                minY = MathUtil.min(minY3, third.y);
                maxX = MathUtil.max(maxX4, third.x);
                maxY = MathUtil.max(maxY4, third.y);
            }
        } else {
            maxX = Float.MIN_VALUE;
            maxY = Float.MIN_VALUE;
            minX = Float.MAX_VALUE;
            minY = Float.MAX_VALUE;
        }
        for (int ii2 = 0; ii2 < polygon.size(); ii2++) {
            PathSegment item2 = polygon.getItem(ii2);
            PointF first = (PointF) item2.p0;
            PointF p = tmpPoint;
            p.x = first.x;
            p.y = first.y;
            this.transform.mapPoint(p);
            float tx1 = p.x;
            float ty1 = p.y;
            int color1 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(first.x, first.y, minX, minY, maxX - minX, maxY - minY));
            PointF second = (PointF) item2.p1;
            p.x = second.x;
            p.y = second.y;
            this.transform.mapPoint(p);
            float tx2 = p.x;
            float ty2 = p.y;
            int color2 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(second.x, second.y, minX, minY, maxX - minX, maxY - minY));
            PointF third = (PointF) item2.p2;
            p.x = third.x;
            p.y = third.y;
            this.transform.mapPoint(p);
            float tx3 = p.x;
            float ty3 = p.y;
            int color3 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(third.x, third.y, minX, minY, maxX - minX, maxY - minY));
            drawMesh(this.batch, tx1, ty1, tx2, ty2, tx3, ty3, color1, color2, color3);
        }
        if (snap) {
            int np = path.getCount();
            float startX = 0.0f;
            float startY = 0.0f;
            for (int i = 0; i < np; i++) {
                // isActive swaps the ends, which changes the side of the segment that
                // drawLineEnds' normal points to.
                boolean reverse = path.isActive(i);
                Phase pathType = path.getSegment(i);
                PointF pathPos = path.getSpan(i);
                int type = pathType.index;
                if (type != 0) {
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                throw new UncheckedException("Path type not recognized: " + pathType);
                            }
                        } else {
                            if (reverse) {
                                drawLineEnds(pathPos.x, pathPos.y, startX, startY, bits, paint);
                            } else {
                                drawLineEnds(startX, startY, pathPos.x, pathPos.y, bits, paint);
                            }
                            startX = pathPos.x;
                            startY = pathPos.y;
                        }
                    } else {
                        startX = pathPos.x;
                        startY = pathPos.y;
                    }
                }
            }
        }
    }
    @Override
    public final void drawPathWithPaint(ShapeNode path, Mapper paint) {
        drawPath(path, this.antiAliasing, this.colorBits, paint);
    }
    /**
     * Fills a rectangle as one quad with a fixed source region; with round set it also draws an
     * edge strip on each of the four sides in a clockwise walk.
     */
    public final void drawBox(float x, float y, float w, float h, boolean round, int bits, Mapper paint) {
        PointF p = tmpPoint;
        p.x = x;
        p.y = y;
        this.transform.mapPoint(p);
        float tx1 = p.x;
        float ty1 = p.y;
        float right = x + w;
        p.x = right;
        p.y = y;
        this.transform.mapPoint(p);
        float tx2 = p.x;
        float ty2 = p.y;
        p.x = right;
        float bottom = y + h;
        p.y = bottom;
        this.transform.mapPoint(p);
        float tx3 = p.x;
        float ty3 = p.y;
        p.x = x;
        p.y = bottom;
        this.transform.mapPoint(p);
        float tx4 = p.x;
        float ty4 = p.y;
        int color1;
        int color2;
        int color3;
        int color4;
        if (paint == null) {
            color1 = bits;
            color2 = color1;
            color3 = color2;
            color4 = color3;
        } else if (tx2 >= tx1) {
            color1 = ArrayUtil.combine(bits, paint.colorAt(x, y, x, y, w, h));
            color2 = ArrayUtil.combine(bits, paint.colorAt(right, y, x, y, w, h));
            color3 = ArrayUtil.combine(bits, paint.colorAt(right, bottom, x, y, w, h));
            color4 = ArrayUtil.combine(bits, paint.colorAt(x, bottom, x, y, w, h));
        } else {
            color1 = ArrayUtil.combine(bits, paint.colorAt(right, y, x, y, w, h));
            color2 = ArrayUtil.combine(bits, paint.colorAt(x, y, x, y, w, h));
            color3 = ArrayUtil.combine(bits, paint.colorAt(x, bottom, x, y, w, h));
            color4 = ArrayUtil.combine(bits, paint.colorAt(right, bottom, x, y, w, h));
        }
        drawQuadVertices(this.batch, tx1, ty1, tx2, ty2, tx3, ty3, tx4, ty4, 2.0f, 9.0f, 1.0f, 1.0f, color1, color2, color3, color4);
        if (round) {
            // Each strip lies on the side given by the edge direction plus 3π/2, so the order of
            // the corners decides where the strips go.
            drawLineEnds(x, y, right, y, bits, paint);
            drawLineEnds(right, y, right, bottom, bits, paint);
            drawLineEnds(right, bottom, x, bottom, bits, paint);
            drawLineEnds(x, bottom, x, y, bits, paint);
        }
    }
    @Override
    public final void fillRect(float x, float y, float w, float h) {
        drawBox(x, y, w, h, this.snapping, this.colorBits, this.paint);
    }
    @Override
    public final void drawPathTinted(Polygon path, int bits) {
        drawPath(path, this.antiAliasing, ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void fillRect(float x, float y, float w, float h, int bits) {
        drawBox(x, y, w, h, this.snapping, ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void drawRectTinted(float x, float y, float w, float h, int bits) {
        drawRect(x, y, w, h, this.antiAliasing, ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void drawTextureTinted(Resources texture, float x, float y, int bits) {
        drawTextureRect(texture, x, y, texture.getWidth(), texture.getHeight(), 0.0f, 0.0f, texture.getWidth(), texture.getHeight(), ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void popSnapping() {
        ObjectList<Boolean> objectList = this.snapStack;
        this.snapping = objectList.get(objectList.size - 1).booleanValue();
        objectList.removeAt(objectList.size - 1);
    }
    @Override
    public final void setAlignment(int alignment) {
        this.alignmentStack.add(this.alignment);
        this.alignment = alignment;
    }
    @Override
    public final void restoreAlignment() {
        IntList intList = this.alignmentStack;
        this.alignment = intList.get(intList.size - 1);
        intList.size--;
    }
    @Override
    public final void popColor() {
        IntList intList = this.intStack;
        this.colorBits = intList.get(intList.size - 1);
        intList.size--;
    }
    @Override
    public final void drawTextureWithTint(Resources texture, float x, float y, float w, float h, float u, float v, float u2, float v2, int bits) {
        drawTextureRect(texture, x, y, w, h, u, v, u2, v2, ArrayUtil.combine(bits, this.colorBits), this.paint);
    }
    @Override
    public final void drawTextureFiltered(Resources texture, float x, float y, float u, float v, float u2, float v2, float s, float t, Mapper paint) {
        drawTextureRect(texture, x, y, u, v, u2, v2, s, t, this.colorBits, paint);
    }
    /**
     * Draws a strip one unit wide beside the segment from (x1, y1) to (x2, y2), offset along the
     * normal angle + 3π/2. Paint is sampled at the local points before mapping, with the segment's
     * bounding box as the paint area.
     */
    public final void drawLineEnds(float x1, float y1, float x2, float y2, int bits, Mapper paint) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float normal = MathUtil.atan2(dy, dx) + 4.712389f;
        float minX = MathUtil.min(x1, x2);
        float minY = MathUtil.min(y1, y2);
        float width = MathUtil.abs(dx);
        float height = MathUtil.abs(dy);
        PointF p = tmpPoint;
        p.x = MathUtil.cos(normal) + x1;
        p.y = MathUtil.sin(normal) + y1;
        int color1 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(p.x, p.y, minX, minY, width, height));
        this.transform.mapPoint(p);
        float tx1 = p.x;
        float ty1 = p.y;
        p.x = MathUtil.cos(normal) + x2;
        p.y = MathUtil.sin(normal) + y2;
        int color2 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(p.x, p.y, minX, minY, width, height));
        this.transform.mapPoint(p);
        float tx2 = p.x;
        float ty2 = p.y;
        p.x = x2;
        p.y = y2;
        int color3 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(x2, y2, minX, minY, width, height));
        this.transform.mapPoint(p);
        float tx3 = p.x;
        float ty3 = p.y;
        p.x = x1;
        p.y = y1;
        int color4 = paint == null ? bits : ArrayUtil.combine(bits, paint.colorAt(x1, y1, minX, minY, width, height));
        this.transform.mapPoint(p);
        float tx4 = p.x;
        float ty4 = p.y;
        drawQuadVertices(this.batch, tx1, ty1, tx2, ty2, tx3, ty3, tx4, ty4, 2.0f, 0.0f, 1.0f, 1.0f, color1, color2, color3, color4);
    }
}

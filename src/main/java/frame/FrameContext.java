/*
 * Wraps a Canvas2 behind the Canvas interface so that code written against Canvas draws onto that
 * surface. Each method of the nested class passes its arguments unchanged and in the same order to
 * the delegate field, and returns the delegate's result where there is one. The wrapper keeps no
 * drawing state of its own, so any transform, clip, layer, colour or effect it pushes is held and
 * later popped by the delegate. The delegate must be set before the first call, and a subclass may
 * override any of these methods, since none is final.
 */
package frame;

import app.animation.BlendMode;
import app.gradient.LinearMapper;
import app.gradient.Mapper;
import app.graphics.Canvas;
import app.resource.Resources;
import app.timeline.Timeline;
import glyphs.Polygon;
import glyphs.ShapeNode;
import graphics.Canvas2;
import graphics.RimMode;

/**
 * Canvas handed down a widget tree in place of the frame's own canvas.
 */
public final class FrameContext {

    /**
     * Canvas that draws through the surface it wraps; a subclass gives the frame times.
     */
    public abstract static class FrameEventBase implements Canvas {
        /**
         * The surface every call goes to. Each method dereferences it without a check, so while it
         * is null any call throws NullPointerException. It is public and not final, so it can be
         * pointed at another surface between frames without making a new wrapper.
         */
        public Canvas2 delegate;

        @Override
        public float getPixelWidthX() {
            // Nothing is cached here; each call asks the delegate again, so the value follows
            // whatever the delegate currently reports.
            return this.delegate.getPixelWidthX();
        }

        @Override
        public float getPixelWidthY() {
            return this.delegate.getPixelWidthY();
        }

        @Override
        public float toLocalY(final float x, final float y) {
            // Takes both x and y and returns only the delegate's answer for y.
            return this.delegate.toLocalY(x, y);
        }

        @Override
        public void applyEffect(final RimMode effect) {
            // Applies the effect at once through the delegate; setEffect further down also passes
            // a width.
            this.delegate.applyEffect(effect);
        }

        @Override
        public void clearScreen() {
            // Clears through the delegate. The wrapper has no buffer of its own to reset.
            this.delegate.clearScreen();
        }

        @Override
        public void flush() {
            // Pending drawing reaches the screen only when the delegate flushes; this wrapper
            // holds none back.
            this.delegate.flush();
        }

        @Override
        public void clipRect(final float x1, final float x2, final float y1, final float y2) {
            // The bounds keep the delegate's order: both x values first, then both y values, not
            // x, y, width, height.
            this.delegate.clipRect(x1, x2, y1, y2);
        }

        @Override
        public void closeTransform() {
            this.delegate.closeTransform();
        }

        @Override
        public void fillRect(final float x, final float y, final float w, final float h, final int bits) {
            // This overload forwards its trailing int; the four-float overload below sends none.
            this.delegate.fillRect(x, y, w, h, bits);
        }

        @Override
        public void drawBoxWithPaint(final float x, final float y, final float w, final float h, final LinearMapper mapper) {
            // The mapper is passed by reference, so changes made to it later are seen by whatever
            // the delegate keeps of it.
            this.delegate.drawBoxWithPaint(x, y, w, h, mapper);
        }

        @Override
        public void fillRect(final float x, final float y, final float w, final float h) {
            this.delegate.fillRect(x, y, w, h);
        }

        @Override
        public void drawPathTinted(final Polygon path, final int bits) {
            // The int is handed on untouched; no conversion happens here.
            this.delegate.drawPathTinted(path, bits);
        }

        @Override
        public void drawPathWithPaint(final ShapeNode path, final Mapper paint) {
            this.delegate.drawPathWithPaint(path, paint);
        }

        @Override
        public void drawPolygonDefault(final ShapeNode path) {
            this.delegate.drawPolygonDefault(path);
        }

        @Override
        public void drawPolygonTinted(final Timeline path, final int bits) {
            // This overload takes a Timeline rather than a ShapeNode, matching the delegate's own
            // method.
            this.delegate.drawPolygonTinted(path, bits);
        }

        @Override
        public void drawPolygonWithFilter(final ShapeNode path, final Mapper paint) {
            this.delegate.drawPolygonWithFilter(path, paint);
        }

        @Override
        public void drawRectDefault(final float x, final float y, final float w, final float h) {
            this.delegate.drawRectDefault(x, y, w, h);
        }

        @Override
        public void drawRectTinted(final float x, final float y, final float w, final float h, final int bits) {
            this.delegate.drawRectTinted(x, y, w, h, bits);
        }

        @Override
        public void drawTexture(final Resources texture, final float x, final float y) {
            this.delegate.drawTexture(texture, x, y);
        }

        @Override
        public void drawTextureFiltered(final Resources texture, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight, final Mapper paint) {
            // All ten arguments are forwarded in the same order: the destination box first, then
            // the source region, then the paint.
            this.delegate.drawTextureFiltered(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight, paint);
        }

        @Override
        public void drawTextureRegion(final Resources texture, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight) {
            // Same order as the filtered variant above, without the trailing paint.
            this.delegate.drawTextureRegion(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight);
        }

        @Override
        public void drawTextureTinted(final Resources texture, final float x, final float y, final int bits) {
            this.delegate.drawTextureTinted(texture, x, y, bits);
        }

        @Override
        public void drawTextureWithTint(final Resources texture, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight, final int bits) {
            // Same order as the region variant, with the int appended last.
            this.delegate.drawTextureWithTint(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight, bits);
        }

        @Override
        public void enableAntiAlias() {
            // Pairs with popAntiAlias below. Both go to the same delegate, which keeps the stack.
            this.delegate.enableAntiAlias();
        }

        @Override
        public void endTransform() {
            // Ends the transform in the delegate; closeTransform above is a separate call on the
            // delegate.
            this.delegate.endTransform();
        }

        @Override
        public void drawLine(final float x1, final float y1, final float x2, final float y2, final int bits) {
            this.delegate.drawLine(x1, y1, x2, y2, bits);
        }

        @Override
        public void multiplyTransform(final float sx0, final float sy0, final float sx1, final float sy1, final float sx2, final float sy2, final float sx3, final float sy3, final float dx0, final float dy0, final float dx1, final float dy1, final float dx2, final float dy2, final float dx3, final float dy3) {
            // All sixteen floats pass in the caller's order, the eight source values before the
            // eight destination values, so the caller must use the order the delegate expects.
            this.delegate.multiplyTransform(sx0, sy0, sx1, sy1, sx2, sy2, sx3, sy3, dx0, dy0, dx1, dy1, dx2, dy2, dx3, dy3);
        }

        @Override
        public void popAntiAlias() {
            // The wrapper keeps no stack. A push made through one wrapper and popped through
            // another still matches, as long as both point at the same delegate.
            this.delegate.popAntiAlias();
        }

        @Override
        public void popClip() {
            this.delegate.popClip();
        }

        @Override
        public void popColor() {
            this.delegate.popColor();
        }

        @Override
        public void pushLayer(final int index) {
            // The index is not checked here; an out-of-range index is the delegate's to handle.
            this.delegate.pushLayer(index);
        }

        @Override
        public void popLayer() {
            this.delegate.popLayer();
        }

        @Override
        public void clearLayer() {
            // Layer calls reach the delegate in the order they are made, so clearing and
            // compositing follow the same push and pop sequence the caller uses.
            this.delegate.clearLayer();
        }

        @Override
        public void compositeLayer() {
            this.delegate.compositeLayer();
        }

        @Override
        public void setAlignment(final int alignment) {
            // Pairs with restoreAlignment below, which returns to whatever the delegate held
            // before.
            this.delegate.setAlignment(alignment);
        }

        @Override
        public void restoreAlignment() {
            this.delegate.restoreAlignment();
        }

        @Override
        public void popColorMask() {
            this.delegate.popColorMask();
        }

        @Override
        public void popDashOffset() {
            this.delegate.popDashOffset();
        }

        @Override
        public void popEffect() {
            this.delegate.popEffect();
        }

        @Override
        public void popLineWidth() {
            this.delegate.popLineWidth();
        }

        @Override
        public void popPaint() {
            this.delegate.popPaint();
        }

        @Override
        public void popSnapping() {
            this.delegate.popSnapping();
        }

        /**
         * Each pop undoes one of the pushTranslation, pushScale or pushRotationAround calls below,
         * on the delegate's stack.
         */
        @Override
        public void popTransform() {
            this.delegate.popTransform();
        }

        @Override
        public void pushRotationAround(final float angle, final float px, final float py) {
            this.delegate.pushRotationAround(angle, px, py);
        }

        @Override
        public void pushScale(final float sx, final float sy) {
            this.delegate.pushScale(sx, sy);
        }

        /**
         * The pivot px, py follows the two scale factors.
         */
        @Override
        public void pushScaledAround(final float sx, final float sy, final float px, final float py) {
            this.delegate.pushScaledAround(sx, sy, px, py);
        }

        @Override
        public void pushTranslation(final float tx, final float ty) {
            this.delegate.pushTranslation(tx, ty);
        }

        @Override
        public void pushUniformScale(final float scale) {
            this.delegate.pushUniformScale(scale);
        }

        @Override
        public void pushUniformScale(final float scale, final float px, final float py) {
            // This overload adds a pivot to the single-factor scale above.
            this.delegate.pushUniformScale(scale, px, py);
        }

        @Override
        public void restoreShader() {
            this.delegate.restoreShader();
        }

        @Override
        public void restoreTransform() {
            // Restores the transform in the delegate and does not touch the wrapper, which has
            // none.
            this.delegate.restoreTransform();
        }

        @Override
        public void rotate(final float angle) {
            this.delegate.rotate(angle);
        }

        @Override
        public void setAlpha(final float alpha) {
            // The alpha is forwarded as given, with no range check here.
            this.delegate.setAlpha(alpha);
        }

        @Override
        public void setArcRadius(final float radius) {
            this.delegate.setArcRadius(radius);
        }

        @Override
        public void setColor(final int bits) {
            this.delegate.setColor(bits);
        }

        @Override
        public void setColorMask(final boolean r, final boolean g, final boolean b, final boolean a) {
            // The four flags keep their r, g, b, a order.
            this.delegate.setColorMask(r, g, b, a);
        }

        @Override
        public void setDashOffset(final float offset) {
            this.delegate.setDashOffset(offset);
        }

        @Override
        public void setEffect(final RimMode effect, final float width) {
            // Unlike applyEffect above, this call also carries a width.
            this.delegate.setEffect(effect, width);
        }

        @Override
        public void setLineWidth(final float width) {
            this.delegate.setLineWidth(width);
        }

        @Override
        public void setPaint(final LinearMapper mapper) {
            // Pairs with popPaint above.
            this.delegate.setPaint(mapper);
        }

        @Override
        public void setShader(final BlendMode shader) {
            // Pairs with restoreShader above.
            this.delegate.setShader(shader);
        }

        @Override
        public void setSnapping(final boolean enable) {
            this.delegate.setSnapping(enable);
        }

        @Override
        public void updateRadius() {
            // Like every method here it only forwards. A subclass that needs extra work around a
            // call must override it, since this class adds nothing between caller and delegate.
            this.delegate.updateRadius();
        }
    }
}

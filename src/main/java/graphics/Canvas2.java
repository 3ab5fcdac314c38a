/*
 * Declares the drawing operations of a canvas and maps many alternate names onto them through
 * default methods. The abstract methods keep stacks of transform, color, effect, shader, clip,
 * line width and other state. Each default only forwards to one of them, so a push made through
 * any alias must be balanced by a pop reached through a matching alias, e.g. translate with
 * restore.
 */
package graphics;

import app.animation.BlendMode;
import app.gradient.LinearMapper;
import app.gradient.Mapper;
import app.resource.Resources;
import app.timeline.Timeline;
import glyphs.Polygon;
import glyphs.RegularPolygon;
import glyphs.ShapeNode;

/**
 * Drawing surface with a transform stack and stacked draw state (color, paint, blend, shader,
 * line width, clip), drawn through a sprite batch. Every push is undone by its pop.
 */
public interface Canvas2 {
    float getPixelWidthX();
    float getPixelWidthY();
    float toLocalY(float x, float y);
    void applyEffect(RimMode effect);
    void clearScreen();
    void flush();
    /**
     * Takes both x bounds and then both y bounds, unlike fillRect's x, y, width and height.
     */
    void clipRect(float x1, float x2, float y1, float y2);
    void closeTransform();
    void fillRect(float x, float y, float w, float h, int bits);
    void drawBoxWithPaint(float x, float y, float w, float h, LinearMapper mapper);
    void fillRect(float x, float y, float w, float h);
    void drawPathTinted(Polygon path, int bits);
    void drawPathWithPaint(ShapeNode path, Mapper paint);
    void drawPolygonDefault(ShapeNode path);
    void drawPolygonTinted(Timeline path, int bits);
    void drawPolygonWithFilter(ShapeNode path, Mapper paint);
    void drawRectDefault(float x, float y, float w, float h);
    void drawRectTinted(float x, float y, float w, float h, int bits);
    void drawTexture(Resources texture, float x, float y);
    void drawTextureFiltered(Resources texture, float x, float y, float w, float h, float srcX, float srcY, float srcWidth, float srcHeight, Mapper paint);
    void drawTextureRegion(Resources texture, float x, float y, float w, float h, float srcX, float srcY, float srcWidth, float srcHeight);
    void drawTextureTinted(Resources texture, float x, float y, int bits);
    void drawTextureWithTint(Resources texture, float x, float y, float w, float h, float srcX, float srcY, float srcWidth, float srcHeight, int bits);
    void enableAntiAlias();
    void endTransform();
    void drawLine(float x1, float y1, float x2, float y2, int bits);
    /**
     * Takes eight source coordinates, sx and sy for points 0 to 3, followed by the eight matching
     * destination coordinates.
     */
    void multiplyTransform(float sx0, float sy0, float sx1, float sy1, float sx2, float sy2, float sx3, float sy3, float dx0, float dy0, float dx1, float dy1, float dx2, float dy2, float dx3, float dy3);
    void popAntiAlias();
    void popClip();
    void popColor();
    void popColorMask();
    void popDashOffset();
    void popEffect();
    void popLineWidth();
    void popPaint();
    void popSnapping();
    void popTransform();
    void pushRotationAround(float angle, float px, float py);
    void pushScale(float sx, float sy);
    void pushScaledAround(float sx, float sy, float px, float py);
    void pushTranslation(float tx, float ty);
    void pushUniformScale(float scale);
    void pushUniformScale(float scale, float px, float py);
    void restoreShader();
    void restoreTransform();
    void rotate(float angle);
    void setAlpha(float alpha);
    void setArcRadius(float radius);
    void setColor(int bits);
    void setColorMask(boolean r, boolean g, boolean b, boolean a);
    void setDashOffset(float offset);
    void setEffect(RimMode effect, float width);
    void setLineWidth(float width);
    void setPaint(LinearMapper mapper);
    void setShader(BlendMode shader);
    void setSnapping(boolean enable);
    void updateRadius();
    void pushLayer(int index);
    void popLayer();
    void clearLayer();
    void compositeLayer();
    void setAlignment(int alignment);
    void restoreAlignment();

    /**
     * pushTranslate, translate, save and setOffset all push onto the transform stack; translate
     * and setOffset do not replace an earlier offset, so each call needs its own pop.
     */
    default void pushTranslate(final float x, final float y) {
        pushTranslation(x, y);
    }

    default void translate(final float x, final float y) {
        pushTranslation(x, y);
    }

    /**
     * Pushes an identity translation so restore has an entry to pop, leaving the transform
     * unchanged in between.
     */
    default void save() {
        pushTranslation(0.0f, 0.0f);
    }

    /**
     * restore, popTranslate, popTranslation, restoreTranslation, popScale, popRotate and endLayer
     * all run popTransform, so any of them undoes one transform push of any kind.
     */
    default void restore() {
        popTransform();
    }

    default void popTranslate() {
        popTransform();
    }

    default void popTranslation() {
        popTransform();
    }

    default void restoreTranslation() {
        popTransform();
    }

    default void scale(final float scale) {
        pushUniformScale(scale);
    }

    default void scale(final float sx, final float sy) {
        pushScale(sx, sy);
    }

    /**
     * Single-factor overload of the abstract two-factor pushScale; it goes to pushUniformScale.
     */
    default void pushScale(final float scale) {
        pushUniformScale(scale);
    }

    default void popScale() {
        popTransform();
    }

    default void popRotate() {
        popTransform();
    }

    /**
     * pushColor, pushTint and setLayerCount all go to setColor, while popTint and beginLayer go to
     * popColor.
     */
    default void pushColor(final int color) {
        setColor(color);
    }

    default void pushTint(final int color) {
        setColor(color);
    }

    default void popTint() {
        popColor();
    }

    /**
     * The blend mode goes through setShader and is undone by restoreShader, while the RimMode of
     * pushShader goes through applyEffect and popEffect, a separate state.
     */
    default void pushBlendMode(final BlendMode mode) {
        setShader(mode);
    }

    default void popBlendMode() {
        restoreShader();
    }

    default void pushShader(final RimMode mode) {
        applyEffect(mode);
    }

    default void popShader() {
        popEffect();
    }

    default void setStrokeWidth(final float width) {
        setLineWidth(width);
    }

    /**
     * The radius goes on to setArcRadius; clearBlur calls updateRadius with no argument.
     */
    default void setBlur(final float radius) {
        setArcRadius(radius);
    }

    default void clearBlur() {
        updateRadius();
    }

    default void setLayerCount(final int color) {
        setColor(color);
    }

    default void setOffset(final float x, final float y) {
        pushTranslation(x, y);
    }

    default void endLayer() {
        popTransform();
    }

    default void beginLayer() {
        popColor();
    }

    default void strokeRect(final float x, final float y, final float w, final float h) {
        drawRectDefault(x, y, w, h);
    }

    /**
     * The color travels in the bits parameter of drawRectTinted; both strokeRect overloads reach
     * the rect drawing methods, not fillRect.
     */
    default void strokeRect(final float x, final float y, final float w, final float h, final int color) {
        drawRectTinted(x, y, w, h, color);
    }

    /**
     * Builds a new 32-sided RegularPolygon from x, y, w and h on every call and draws it with the
     * color as bits.
     */
    default void fillOval(final float x, final float y, final float w, final float h, final int color) {
        drawPolygonTinted(RegularPolygon.create(x, y, w, h, 32), color);
    }

    default void fillShape(final ShapeNode shape, final int color) {
        drawPolygonTinted(shape, color);
    }

    default void fillShape(final ShapeNode shape, final Mapper paint) {
        drawPolygonWithFilter(shape, paint);
    }

    default void drawImage(final Resources image, final float x, final float y) {
        drawTexture(image, x, y);
    }

    /**
     * Same target as fillRegion: drawTextureWithTint with the source rectangle srcX, srcY,
     * srcWidth, srcHeight and the color as bits.
     */
    default void drawImage(final Resources image, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight, final int color) {
        drawTextureWithTint(image, x, y, w, h, srcX, srcY, srcWidth, srcHeight, color);
    }

    /**
     * Unlike fillRegion, it takes a Mapper paint and goes to drawTextureFiltered.
     */
    default void drawRegion(final Resources texture, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight, final Mapper paint) {
        drawTextureFiltered(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight, paint);
    }

    default void fillRegion(final Resources texture, final float x, final float y, final float w, final float h, final float srcX, final float srcY, final float srcWidth, final float srcHeight, final int color) {
        drawTextureWithTint(texture, x, y, w, h, srcX, srcY, srcWidth, srcHeight, color);
    }
}

/*
 * Makes a GL texture drawable by giving it its own SpriteBatch aimed at a framebuffer on that
 * texture. Almost every Surface call is forwarded unchanged to that batch, so any saved color,
 * clip, transform or layer state lives in the batch and the sprite itself holds none. Reading back
 * flushes the batch first and then copies pixels into a ByteImage. The batch exists only while the
 * region's reference count is above zero, so every drawing call requires a live reference.
 */
package app.render;

import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.resource.Resources;
import graphics.Surface;
import app.gradient.LinearMapper;
import app.gradient.Mapper;
import app.animation.BlendMode;
import graphics.RimMode;
import glyphs.Polygon;
import glyphs.ShapeNode;
import app.timeline.Timeline;
import com.android.billingclient.api.GlDiagnostics;

/**
 * Texture region with its own sprite batch, so it can be drawn into like any other surface.
 */
public class BufferedSprite extends ManagedTextureRegion implements Surface {

    /**
     * Set to null once the last reference is released. Forwarding calls made after that point fail
     * on the null batch.
     */
    public SpriteBatch batch;

    public BufferedSprite(GL20Texture ownedTexture, int width, int height) {
        super(ownedTexture, 0, 0, width, height);
        // The frame spans glWidth by glHeight, the padded texture size, rather than the requested
        // width and height.
        this.batch = new SpriteBatch(new FrameBuffer(ownedTexture.textureId));
        this.batch.beginFrame(ownedTexture.glWidth, ownedTexture.glHeight, false);
    }

    @Override
    public final void release() {
        {
            // releaseRef(true) flushes the current renderer and disposes the texture when the
            // count reaches zero. Only then is the batch released too.
            super.releaseRef(true);
            if (super.refCount==0) {
                this.batch.release();
                this.batch = null;
            }
        }
    }

    public final void drawRegion(Resources texture, float x, float y, float w, float h) {
        // The whole source texture, from (0,0) to its width and height, is stretched into the
        // destination rectangle using the batch's current color bits and paint.
        this.batch.drawTextureRect(texture, x, y, w, h, 0.0F, 0.0F, texture.getWidth(), texture.getHeight(), this.batch.colorBits, this.batch.paint);
    }

    @Override
    public final ByteImage readRegion(int x, int y, int w, int h) {
        // The bitmap is exactly w by h, so writeTo's clipping never shrinks the read here.
        ByteImage buffer = AbstractBitmap.createBlank(w, h);
        this.writeTo(w, h, buffer);
        return buffer;
    }

    @Override
    public final ByteImage readAll() {
        // Reads the full region size, not the padded GL size.
        return readRegion(0, 0, regionWidth, regionHeight);
    }

    // Reads the sprite's pixels back into the destination bitmap
    @Override
    public final void writeTo(int w, int h, ByteImage destination) {
        // Rows are written with a pitch equal to the destination width, so the bitmap is treated
        // as tightly packed.
        byte[] target = destination.data;
        int targetPitch = destination.width;
        // Clip the read to the destination bitmap
        int clippedW = w>targetPitch? targetPitch:w;
        int clippedH = h>destination.height? destination.height:h;
        // Flush pending drawing before reading back
        this.batch.flushBatch();
        // GL rows start at the bottom, so the start row is mirrored. With regionHeight 512, y 0
        // and clippedH 100, the read begins at row 412.
        FrameBuffer.readPixels(this.x, this.regionHeight-(this.y+clippedH), clippedW, clippedH, target, 0, targetPitch, false);
        GlDiagnostics.convertPixels(target);
    }

    @Override
    public final void drawPolygonWithFilter(ShapeNode shape, Mapper uv) {
        // Passes the batch's own snapping flag and color bits, so the result follows the most
        // recent setSnapping and setColor.
        this.batch.drawPolygon(shape, this.batch.snapping, this.batch.colorBits, uv);
    }

    @Override
    public final void applyEffect(RimMode effect) {
        // Same as setEffect with a scale of 0.
        this.batch.setEffect(effect, 0);
    }

    @Override
    public final void setDashOffset(float dashOffset) {
        this.batch.setDashOffset(dashOffset);
    }

    @Override
    public final void popDashOffset() {
        this.batch.popDashOffset();
    }


    @Override
    public final void drawRectTinted(float x, float y, float w, float h, int tint) {
        this.batch.drawRectTinted(x, y, w, h, tint);
    }

    @Override
    public final void fillRect(float x, float y, float w, float h, int tint) {
        this.batch.fillRect(x, y, w, h, tint);
    }

    @Override
    public final void drawRectDefault(float x, float y, float w, float h) {
        this.batch.drawRectDefault(x, y, w, h);
    }

    @Override
    public final void fillRect(float x, float y, float w, float h) {
        this.batch.fillRect(x, y, w, h);
    }

    @Override
    public final void drawBoxWithPaint(float x, float y, float w, float h, LinearMapper gradient) {
        this.batch.drawBoxWithPaint(x, y, w, h, gradient);
    }

    @Override
    public final void setColor(int color) {
        // Color, alpha, line width and the other settings below are stored only in the batch,
        // which keeps them between draws until the matching pop call is forwarded.
        this.batch.setColor(color);
    }

    @Override
    public final void popColor() {
        this.batch.popColor();
    }

    @Override
    public final void setAlpha(float alpha) {
        this.batch.setAlpha(alpha);
    }

    @Override
    public final void setLineWidth(float width) {
        this.batch.setLineWidth(width);
    }

    @Override
    public final void popLineWidth() {
        this.batch.popLineWidth();
    }

    @Override
    public final void enableAntiAlias() {
        this.batch.enableAntiAlias();
    }

    @Override
    public final void popAntiAlias() {
        this.batch.popAntiAlias();
    }

    @Override
    public final void setSnapping(boolean snapping) {
        this.batch.setSnapping(snapping);
    }

    @Override
    public final void popSnapping() {
        this.batch.popSnapping();
    }

    @Override
    public final void setArcRadius(float arcRadius) {
        this.batch.setArcRadius(arcRadius);
    }

    @Override
    public final void updateRadius() {
        this.batch.updateRadius();
    }

    @Override
    public final void clipRect(float x, float y, float w, float h) {
        // The clip lives in the batch, so it limits every later draw into this sprite until
        // popClip.
        this.batch.clipRect(x, y, w, h);
    }

    @Override
    public final void popClip() {
        this.batch.popClip();
    }

    @Override
    public final void setEffect(RimMode effect, float scale) {
        this.batch.setEffect(effect, scale);
    }

    @Override
    public final void popEffect() {
        this.batch.popEffect();
    }

    @Override
    public final void drawTexture(Resources texture, float x, float y) {
        this.batch.drawTexture(texture, x, y);
    }

    @Override
    public final void drawTextureTinted(Resources texture, float x, float y, int tint) {
        this.batch.drawTextureTinted(texture, x, y, tint);
    }

    @Override
    public final void drawTextureFiltered(Resources texture, float destX, float destY, float destWidth, float destHeight, float srcX, float srcY, float srcWidth, float srcHeight, Mapper uv) {
        this.batch.drawTextureFiltered(texture, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, uv);
    }

    @Override
    public final void drawTextureWithTint(Resources texture, float destX, float destY, float destWidth, float destHeight, float srcX, float srcY, float srcWidth, float srcHeight, int tint) {
        this.batch.drawTextureWithTint(texture, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, tint);
    }

    @Override
    public final void setPaint(LinearMapper gradient) {
        this.batch.setPaint(gradient);
    }

    @Override
    public final void popPaint() {
        this.batch.popPaint();
    }

    @Override
    public final void drawPathTinted(Polygon path, int tint) {
        this.batch.drawPathTinted(path, tint);
    }

    @Override
    public final void pushTranslation(float dx, float dy) {
        // Transform pushes are forwarded one-to-one. Each push needs its own pop, restore or end
        // call on the same sprite.
        this.batch.pushTranslation(dx, dy);
    }

    @Override
    public final void pushRotationAround(float degrees, float cx, float cy) {
        this.batch.pushRotationAround(degrees, cx, cy);
    }

    @Override
    public final void pushUniformScale(float cx, float cy, float scale) {
        this.batch.pushScaledAround(cx, cx, cy, scale);
    }

    @Override
    public final void pushScaledAround(float factorX, float factorY, float cx, float cy) {
        this.batch.pushScaledAround(factorX, factorY, cx, cy);
    }

    @Override
    public final void multiplyTransform(float m00, float m01, float m02, float m10, float m11, float m12, float m20, float m21, float m22, float tx, float ty, float insideW, float insideH, float clipX, float clipY, float clipZ) {
        this.batch.multiplyTransform(m00, m01, m02, m10, m11, m12, m20, m21, m22, tx, ty, insideW, insideH, clipX, clipY, clipZ);
    }

    @Override
    public final void drawPolygonTinted(Timeline shape, int tint) {
        this.batch.drawPolygonTinted(shape, tint);
    }

    @Override
    public final void restoreTransform() {
        this.batch.restoreTransform();
    }

    @Override
    public final void endTransform() {
        this.batch.endTransform();
    }

    @Override
    public final void closeTransform() {
        this.batch.closeTransform();
    }

    @Override
    public final void drawTextureRegion(Resources texture, float destX, float destY, float destWidth, float destHeight, float srcX, float srcY, float srcWidth, float srcHeight) {
        this.batch.drawTextureRegion(texture, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight);
    }

    @Override
    public final float toLocalY(float x, float y) {
        return this.batch.toLocalY(x, y);
    }

    @Override
    public final void restoreShader() {
        this.batch.restoreShader();
    }

    @Override
    public final void setShader(BlendMode defaultShader) {
        this.batch.setShader(defaultShader);
    }

    @Override
    public final void setColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
        this.batch.setColorMask(red, green, blue, alpha);
    }

    @Override
    public final void popColorMask() {
        this.batch.popColorMask();
    }

    @Override
    public final void rotate(float q) {
        this.batch.rotate(q);
    }

    @Override
    public final float getPixelWidthX() {
        return this.batch.getPixelWidthX();
    }

    @Override
    public final float getPixelWidthY() {
        return this.batch.getPixelWidthY();
    }

    @Override
    public final void drawLine(float x, float y, float w, float h, int color) {
        this.batch.drawLine(x, y, w, h, color);
    }

    @Override
    public final void pushScale(float tx, float ty) {
        this.batch.pushScale(tx, ty);
    }

    @Override
    public final void drawPathWithPaint(ShapeNode path, Mapper uv) {
        // Unlike drawPolygonWithFilter, this passes the batch's anti-aliasing flag instead of its
        // snapping flag.
        this.batch.drawPath(path, this.batch.antiAliasing, this.batch.colorBits, uv);
    }

    @Override
    public final void popTransform() {
        this.batch.popTransform();
    }

    /**
     * Forwards to a scale, using the value for both axes.
     */
    @Override
    public final void pushUniformScale(float value) {
        this.batch.pushScale(value, value);
    }

    @Override
    public final void drawPolygonDefault(ShapeNode vertices) {
        this.batch.drawPolygonDefault(vertices);
    }

    @Override
    public final void clearScreen() {
        // createSprite uses this to initialise sprites that have no pixel data, and AtlasPage uses
        // it inside a clip to wipe a slot.
        this.batch.clearScreen();
    }

    @Override
    public final void flush() {
        // Forwards to batch.flush, which is a different call from the flushBatch used before
        // reading pixels back.
        this.batch.flush();
    }

    @Override
    public final void pushLayer(int index) {
        // Layer pushes, pops, clears and compositing are all kept by the batch, so their order
        // must be balanced on this sprite.
        this.batch.pushLayer(index);
    }

    @Override
    public final void popLayer() {
        this.batch.popLayer();
    }

    @Override
    public final void clearLayer() {
        this.batch.clearLayer();
    }

    @Override
    public final void compositeLayer() {
        this.batch.compositeLayer();
    }

    @Override
    public final void setAlignment(int alignment) {
        this.batch.setAlignment(alignment);
    }

    @Override
    public final void restoreAlignment() {
        this.batch.restoreAlignment();
    }

}

package app.decor;

import app.font2.Overlay;
import glyphs.ShapeNode;
import graphics.Canvas2;
import app.math.MathUtil;

/**
 * Fills a shape in a single colour, scaled so its natural size fits the target region.
 */
public final class BitmapSprite extends Overlay.OverlayBase
{
    public ShapeNode bitmap;
    public int color;
    public Boolean tint;

    public BitmapSprite(ShapeNode bitmap, int color) {
        this.tint = null;
        this.bitmap = bitmap;
        this.color = color;
    }

    @Override
    public final void drawRegion(final Canvas2 Canvas2, final int _x, final int _y, final int _width, final int _height, final long n5) {
        if (this.bitmap != null) {
            // The natural size is at least 1 whenever a bitmap is present, so this division is
            // never by zero.
            final float sx = (float) _width / getWidth();
            final float sy = (float) _height / getHeight();
            // The anchor is scaled along with the shape, so the anchor point lands on (_x, _y).
            Canvas2.pushTranslate(_x - this.bitmap.minX() * sx, _y - this.bitmap.minY() * sy);
            Canvas2.pushScale(sx, sy);
            // A null tint leaves the canvas smoothing setting unchanged.
            if (this.tint != null) {
                Canvas2.setSnapping(this.tint);
            }
            Canvas2.fillShape(this.bitmap, this.color);
            if(this.tint != null) {
                Canvas2.popSnapping();
            }
            Canvas2.popScale();
            Canvas2.popTranslate();
        }
    }

    @Override
    public final void acquire() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final int scaleY(final int n) {
        return com.android.billingclient.api.p_2.t(n, this.getWidth(), this.getHeight());
    }

    @Override
    public final int scaleX(final int n) {
        return com.android.billingclient.api.p_2.u(n, this.getWidth(), this.getHeight());
    }

    @Override
    public final int getWidth(){
        if(this.bitmap != null){
            final int w = MathUtil.ceil(this.bitmap.width());
            if(w > 1){
                return w;
            }
            return 1;
        }
        return 0;
    }

    @Override
    public final int getHeight(){
        if(this.bitmap != null){
            final int w = MathUtil.ceil(this.bitmap.height());
            if(w > 1){
                return w;
            }
            return 1;
        }
        return 0;
    }

}

/*
 * Draws a filled vector shape in one colour, scaled so that its bounds fill whatever rectangle it
 * is given. The reported size is the shape's bounds rounded up. drawRegion divides the requested
 * size by that same size to get its scale factors, so drawing at getWidth() by getHeight() gives a
 * scale of 1. The sprite holds no resources, so acquire and release do nothing.
 */
package app.decor;

import app.font2.Overlay;
import glyphs.ShapeNode;
import graphics.Canvas2;
import app.math.MathUtil;

public final class BitmapSprite extends Overlay.OverlayBase
{
    public ShapeNode bitmap;
    public int color;
    /**
     * Null leaves the canvas snapping state untouched. Otherwise the value is set before the fill
     * and popped straight after it.
     */
    public Boolean tint;

    public BitmapSprite(ShapeNode bitmap, int color) {
        this.tint = null;
        this.bitmap = bitmap;
        this.color = color;
    }

    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        if (this.bitmap != null) {
            // getWidth() is at least 1 whenever bitmap is set, so this cannot divide by zero. For
            // example, a shape 10.4 wide reports 11, and drawing it 22 wide gives sx = 2.
            final float sx = (float) width / getWidth();
            final float sy = (float) height / getHeight();
            // The anchor is scaled along with the shape, so the anchor point lands on (x, y).
            canvas.pushTranslate(x - this.bitmap.minX() * sx, y - this.bitmap.minY() * sy);
            canvas.pushScale(sx, sy);
            if (this.tint != null) {
                canvas.setSnapping(this.tint);
            }
            canvas.fillShape(this.bitmap, this.color);
            if(this.tint != null) {
                canvas.popSnapping();
            }
            canvas.popScale();
            canvas.popTranslate();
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
        return com.android.billingclient.api.ClientHelpers.heightForWidth(n, this.getWidth(), this.getHeight());
    }

    @Override
    public final int scaleX(final int n) {
        return com.android.billingclient.api.ClientHelpers.widthForHeight(n, this.getWidth(), this.getHeight());
    }

    @Override
    public final int getWidth(){
        if(this.bitmap != null){
            // Rounds up and clamps to 1, so a shape of zero width still reports width 1.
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

/*
 * Draws one fixed source rectangle of a surface, scaled into whatever destination rectangle is
 * requested. Its natural size is the size of the source rectangle.
 */
package app.decor;

import app.image.FullRenderSurface;
import graphics.Canvas2;

public final class RegionDrawable extends WrapperBase
{
    public final int srcX;
    public final int srcY;
    public final int width;
    public final int height;
    
    public RegionDrawable(final int srcX, final int srcY, final int width, final int height, final FullRenderSurface renderSurface) {
        this.setChild(renderSurface);
        this.srcX = srcX;
        this.srcY = srcY;
        this.width = width;
        this.height = height;
    }
    
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        final FullRenderSurface fullRenderSurface = (FullRenderSurface)this.child;
        if (fullRenderSurface != null) {
            fullRenderSurface.blitRegion(canvas, x, y, width, height, this.srcX, this.srcY, this.width, this.height, time);
        }
    }
    
    /**
     * The product is computed in long so that width * n cannot overflow int. For example, a 40 by
     * 20 source asked for height 10 gives width 20. A zero height returns the source width
     * unchanged.
     */
    @Override
    public final int scaleX(final int n) {
        // Scales the source width to the given height, keeping the source rectangle's aspect ratio.
        return this.height == 0 ? this.width : (int)((long)this.width * n / this.height);
    }

    @Override
    public final int getWidth(){
        return this.width;
    }
    
    @Override
    public final int scaleY(final int n) {
        // Mirror of scaleX: a 40 by 20 source at width 10 gives height 5.
        return this.width == 0 ? this.height : (int)((long)this.height * n / this.width);
    }

    @Override
    public final int getHeight(){
        return this.height;
    }


}

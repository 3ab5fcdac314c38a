/*
 * Wraps a child surface but reports a fixed width and height of its own. These same values answer
 * every scale query, whatever the argument. Drawing passes the requested rectangle unchanged to
 * the child.
 */
package app.decor;

import app.image.RenderSurface;
import graphics.Canvas2;

public final class SizedWrapper extends WrapperBase
{
    /**
     * Public and mutable. Changing them changes the reported size at once but has no effect on how
     * the child is drawn.
     */
    public int width;
    public int height;
    
    public SizedWrapper(final int width, final int height, final RenderSurface renderSurface) {
        this.setChild(renderSurface);
        this.width = width;
        this.height = height;
    }

    public SizedWrapper() {
        throw null;
    }
    
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        if (this.child != null) {
            this.child.drawRegion(canvas, x, y, width, height, time);
        }
    }
    
    @Override
    public final void setChild(final RenderSurface child) {
        super.setChild(child);
    }

    @Override
    public final int scaleX(final int n) {
        return this.width;
    }

    @Override
    public final int scaleY(final int n) {
        return this.height;
    }

    @Override
    public final int getWidth(){
        return this.width;
    }

    @Override
    public final int getHeight(){
        return this.height;
    }

}

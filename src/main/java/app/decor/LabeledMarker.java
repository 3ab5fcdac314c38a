/*
 * Decorates a child surface by drawing the child first. When a label is set, it then fills a
 * diagonal band over the child's top-right corner and draws the label rotated along that band.
 * Every size and scale query is passed straight to the child and returns 0 when there is no child.
 */
package app.decor;

import app.image.RenderSurface;
import app.movie.PictImage;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import glyphs.BuiltPolygon;
import glyphs.Polygon;
import graphics.Canvas2;

public final class LabeledMarker extends WrapperBase
{
    /**
     * Band outline, built lazily by drawRegion. Setting it back to null forces a rebuild at the
     * next labelled draw.
     */
    public BuiltPolygon cachedPath;
    public TextLayout renderer;
    public CharSequence label;
    public int labelSize;
    public int color;
    
    public LabeledMarker(final PictImage child, final TextLayout renderer, final String label, final int labelSize, final int color) {
        this.cachedPath = null;
        super.setChild(child);
        this.renderer = renderer;
        this.label = label;
        this.labelSize = labelSize;
        this.color = color;
    }
    
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        if (this.child != null) {
            this.child.drawRegion(canvas, x, y, width, height, time);
            if (this.label != null) {
                // Diagonal band across the top-right corner with the label rotated along it
                final float third = width / 3.0f;
                // The path is built from the first draw's size and reused afterwards. Later size
                // changes do not rebuild it. Its points are relative to the origin, not to (x,
                // y).
                if (this.cachedPath == null) {
                    // For a 90 by 90 draw, third is 30 and the points are (30,0), (60,0), (90,30)
                    // and (90,60). Together they cut a band off the corner between the one-third
                    // and two-thirds marks on the top and right edges.
                    final Polygon.PathBuilder pathBuilder = new Polygon.PathBuilder(true, 8);
                    pathBuilder.lineTo(third, 0.0f);
                    pathBuilder.lineTo(third + third, 0.0f);
                    pathBuilder.lineTo((float)width, height - third - third);
                    pathBuilder.lineTo((float)width, height - third);
                    this.cachedPath = pathBuilder.build();
                }
                canvas.pushTranslate(x, y);
                canvas.fillShape(this.cachedPath, this.color);
                canvas.popTranslate();
                // The pivot is the band's inner top point (x + 2*third, y). The run is then offset
                // by -(width/4) in integer division, which gives -22 for width 90.
                canvas.pushTranslate(x + third + third, y);
                canvas.rotate(0.7853982f);
                this.renderer.drawRun(canvas, this.label, this.labelSize, -(width / 4), -1, width, height, JustifyMode.CENTRED, JustifyMode.POPULAR);
                // Undoes the rotation before the translation, in reverse order of the pushes.
                canvas.popRotate();
                canvas.popTranslate();
            }
        }
    }
    
    @Override
    public final void setChild(final RenderSurface child) {
        throw null;
    }
    
    @Override
    public final int scaleX(final int n) {
        if (this.child != null) {
            return this.child.scaleX(n);
        }
        return 0;
    }
    
    @Override
    public final int scaleY(final int n) {
        if (this.child != null) {
            return this.child.scaleY(n);
        }
        return 0;
    }

    @Override
    public final int getWidth(){
        if(this.child != null){
            return this.child.getWidth();
        }
        return 0;
    }

    @Override
    public final int getHeight(){
        if(this.child != null){
            return this.child.getHeight();
        }
        return 0;
    }


}

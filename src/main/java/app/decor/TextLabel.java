/*
 * Draws a text string through a text layout in one colour, aligned inside the given rectangle and
 * centred both ways by default. Every draw and size query reads the text through getText(), so a
 * subclass that overrides it changes what is both drawn and measured. Null text draws nothing and
 * measures 0.
 */
package app.decor;

import app.font2.Overlay;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import graphics.Canvas2;

public class TextLabel extends Overlay.OverlayBase
{
    public final TextLayout renderer;
    public CharSequence text;
    public int color;
    public JustifyMode horizontalAlign;
    public JustifyMode verticalAlign;
    
    public TextLabel(final TextLayout renderer, final String s, final int n) {
        this.horizontalAlign = JustifyMode.CENTRED;
        this.verticalAlign = JustifyMode.CENTRED;
        this.renderer = renderer;
        this.text = s;
        this.color = n;
    }

    public CharSequence getText() {
        return this.text;
    }
    
    @Override
    public final void drawRegion(final Canvas2 canvas, final int x, final int y, final int width, final int height, final long time) {
        final CharSequence text = this.getText();
        if (text != null) {
            this.renderer.drawRun(canvas, text, this.color, x, y, width, height, this.horizontalAlign, this.verticalAlign);
        }
    }
    
    /**
     * Lifetime calls are forwarded to the renderer one for one.
     */
    @Override
    public final void acquire() {
        this.renderer.acquire();
    }
    
    @Override
    public final void release() {
        this.renderer.release();
    }
    
    @Override
    public int scaleX(final int n) {
        final CharSequence text = this.getText();
        if (text != null) {
            return this.renderer.offsetOf(n, text);
        }
        return 0;
    }
    
    @Override
    public final int scaleY(final int n) {
        final CharSequence text = this.getText();
        if (text != null) {
            return this.renderer.offsetAt(n, text);
        }
        return 0;
    }

    @Override
    public int getWidth() {
        // The natural width is the measured width of the whole text as one span. getHeight, by
        // contrast, reports a single line height whatever the text contains.
        final CharSequence txt = this.getText();
        if(txt != null){
            return this.renderer.measureSpan(txt);
        }
        return 0;
    }

    @Override
    public final int getHeight(){
        final CharSequence txt = this.getText();
        if(txt != null){
            return this.renderer.getLineHeight();
        }
        return 0;
    }
    
}

/*
 * Draws a fixed 33 by 43 gauge for a StatusPanel: a background from the gauge sprite sheet, then a
 * tinted bar sized from the panel's status byte, then a tinted base piece. scaleX and scaleY
 * ignore their argument and return the same constants as getWidth and getHeight, and acquire and
 * release do nothing.
 */
package app.ballot;

import app.city.ConstantNames;
import climate.GaugeState;
import climate.Population;
import climate.Tile;
import app.resource.Resources;
import app.image.RenderSurface;
import graphics.Canvas2;
import app.sound.SoundBank;

public final class GaugeRenderer extends RenderSurface.RenderSurfaceBase {
    public final StatusPanel panel;

    @Override
    public final void acquire() {
    }

    @Override
    public final void release() {
    }

    @Override
    public final int scaleX(int i) {
        return 33;
    }

    @Override
    public final int getWidth() {
        return 33;
    }

    @Override
    public final int getHeight() {
        return 43;
    }

    @Override
    public final int scaleY(int i) {
        return 43;
    }

    public GaugeRenderer(StatusPanel statusPanel) {
        this.panel = statusPanel;
    }

    @Override
    public final void drawRegion(Canvas2 canvas2, int i, int i2, int i3, int i4, long j) {
        Resources resources = SoundBank.gaugeSprites;
        canvas2.drawTextureRegion(resources, i, i2, i3, i4, 0.0f, 0.0f, 33.0f, 43.0f);
        GaugeState gaugeState = this.panel.status;
        // status must be a Population or a Tile here; any other type fails the Tile cast.
        byte b = gaugeState instanceof Population ? ((Population) gaugeState).flags : ((Tile) gaugeState).elevation;
        int scaleInt = ConstantNames.scaleInt(b, 14, 20, 18);
        // Bar height is clamped to 0 through 32, and the tint depends only on the sign of the
        // byte.
        int i5 = scaleInt < 0 ? 0 : scaleInt > 32 ? 32 : scaleInt;
        int i6 = b >= 0 ? -65536 : -16732433;
        if (i5 > 0) {
            // For a height of 20, i7 is 12, so the strip starts at offset 16 and ends at row 36,
            // where the base piece begins.
            int i7 = 32 - i5;
            float f = i5;
            canvas2.drawTextureWithTint(SoundBank.gaugeSprites, i, i2 + 4 + i7, 15.0f, f, 33.0f, i7 + 4, 15.0f, f, i6);
        }
        canvas2.drawTextureWithTint(SoundBank.gaugeSprites, i, i2 + 36, 15.0f, 7.0f, 33.0f, 36.0f, 15.0f, 7.0f, i6);
    }
}

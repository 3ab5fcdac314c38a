/*
 * Draws a 24-pixel-high row with a league icon and a translated planet name for a Team. When no
 * team is set, it falls back to the world's first alliance. setAdvance caches the label and its
 * measured width, and paint uses both while resolving the planet again for the icon.
 */
package app.ui8;

import app.model3.Team;
import app.model3.Planet;
import app.save.World;
import app.sound.SoundBank;
import app.text2.PaintStyle;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.text2.StyledTextLayout;
import app.ui7.BaseRootLayout;
import app.view.ViewFilter;
import app.graphics.Canvas;
import markup.Translations;

public final class AdvanceLabel extends BaseRootLayout {

    public Team advance;
    public String label;
    public int labelWidth;
    public final ViewFilter app;
    public final StyledTextLayout textRenderer;

    public AdvanceLabel(final ViewFilter app) {
        this.app = app;
        // Text uses the default font sized at 12 with a dithered default style, and the same
        // layout measures the label.
        final ScaledTextLayout font = ScaledTextLayout.createForWidth(SoundBank.defaultFont, 12f);
        final PaintStyle style = PaintStyle.createDefault();
        style.dither = true;
        this.textRenderer = StyledTextLayout.create(font, style);
    }
    public void setAdvance(final Team advance) {
        // Recomputes only when the team changes or no label exists yet, so the first call always
        // measures, even for null.
        if (advance != this.advance || this.label == null) {
            // set advance
            this.advance = advance;

            // derive label
            if (advance != null) {
                label = Translations.translate(advance.planet.name);
            } else {
                // Assumes the view's world is a World with at least one alliance.
                final World world = (World)app.getWorld();
                label = Translations.translate(world.alliances.valueAt(0).name);
            }

            labelWidth = textRenderer.measureSpan(label);
        }
    }
    /**
     * Requires setAdvance to have run first, since the label and labelWidth drawn here are set
     * only there.
     */
    @Override
    public void paint(final Canvas canvas) {
        // draw now
        final Planet planet;
        if (advance != null) {
            planet = advance.planet;
        } else {
            final World world = (World)app.getWorld();
            planet = world.alliances.valueAt(0);
        }
        // The icon is a 20-pixel square at x 13, y 2. The text run starts at w - labelWidth - 2
        // and is labelWidth wide, so for w 200 and labelWidth 50 it spans 148 to 198, leaving 2
        // pixels at the right edge.
        final int w = width;
        final int h = height;
        final int shield = 20;

        // draw icon
        app.getMap().getLeagueInfo(planet).primaryHandle.drawInRect(canvas, 13, 2, shield, shield);

        // draw text
        canvas.fillRect(37f, 12f, w - labelWidth - 6, 12f, 0x20FFFFFF);
        textRenderer.drawRun(canvas, label, 0xF0FFFFFF, w - labelWidth - 2, 0, labelWidth, h, JustifyMode.POPULAR, JustifyMode.CENTRED);
    }
    /**
     * Makes no width demand, leaving the width to the parent; the height is fixed at 24.
     */
    @Override
    public int getMinWidth(int h) {
        return 0;
    }
    @Override
    public int getPreferredWidth() {
        return 0;
    }
    @Override
    public int getPreferredHeight() {
        return 24;
    }
    @Override
    public int getMinHeight(int w) {
        return 24;
    }
}

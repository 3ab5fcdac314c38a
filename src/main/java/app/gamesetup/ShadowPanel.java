/*
 * Vertical box that paints a shadow box beneath its content.
 */
package app.gamesetup;

import app.graphics.Canvas;
import app.ui6.Layouts.VerticalSpannedBox;
import glyphs.ShapeUtils;

public final class ShadowPanel
    extends VerticalSpannedBox
{
    @Override
    public final void paint(Canvas g)
    {
        // Drawn before super.paint so the children paint over it; for a 100 by 60 panel the
        // arguments are -5, 5, 110, 50 and 5.
        ShapeUtils.drawBox(g, -5.0F, 5.0F, width + 10, height - 10, 5.0F, 671088640);
        super.paint(g);
    }

    public ShadowPanel()
    {
        super(16);
    }

}

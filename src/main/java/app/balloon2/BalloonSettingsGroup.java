/*
 * Panel for the editor row's children that first fills its area right of x=310 with a fixed
 * colour, one pixel short of the bottom, then paints the children over it. For example, an 800 by
 * 600 panel gets a 490 by 599 rectangle.
 */
package app.balloon2;

import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;

public final class BalloonSettingsGroup extends Layouts.PanelOfEight {
    public BalloonSettingsGroup(ContainerWidget... children) {
        super(children);
    }

    @Override
    public void paint(Canvas canvas) {
        canvas.fillRect(310, 0.0F, width - 310, height - 1, 0xff303030);
        super.paint(canvas);
    }
}

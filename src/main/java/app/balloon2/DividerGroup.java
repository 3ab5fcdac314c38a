/*
 * Eight-child panel that fills a rectangle from x 310 to its right edge, stopping one pixel above
 * the bottom, before the children paint over it. For example, a width of 500 and a height of 100
 * give a 190 by 99 fill.
 */
package app.balloon2;

import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import app.graphics.Canvas;

public final class DividerGroup extends Layouts.PanelOfEight {
    @Override
    public final void paint(Canvas canvas) {
        canvas.fillRect(310.0f, 0.0f, this.width - 310, this.height - 1, -13619152);
        super.paint(canvas);
    }

    public DividerGroup(ContainerWidget... containerWidgetArr) {
        super(containerWidgetArr);
    }
}

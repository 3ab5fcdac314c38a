/*
 * Grid element over a LabelView type that exposes its horizontal and vertical alignment.
 */
package app.control;

import app.layout3.GridElement;
import app.menu3.LabelView;
import ui.layout.HorizontalAlignment;
import ui.layout.VerticalAlignment;

public interface ControlPanel<T extends LabelView> extends GridElement<T> {
    HorizontalAlignment getHorizontalAlignment();

    VerticalAlignment getVerticalAlignment();
}

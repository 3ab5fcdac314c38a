/*
 * Vertical layout base for panels built from sections; addSection stretches each widget across the
 * top with 12, 12, 10, 10 padding inside an inset layout.
 */
package app.ballot;

import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts;
import app.scroll.PlainInsetLayout;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public abstract class SectionPanel extends WeightedLinearLayout {

    public SectionPanel() {
        super(Orientation.VERTICAL);
    }

    public final void addSection(final ContainerWidget widget) {
        final ContainerWidget c = Layouts.alignFillXTop(widget);
        addLastChild(new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10, c)), true);
    }
}

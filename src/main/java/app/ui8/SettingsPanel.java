package app.ui8;

import app.layout2.PaddedBox;
import app.widget2.ContainerWidget;

/**
 * Box that shows one settings view, such as a picker on its coloured background, at the view's size.
 */
public final class SettingsPanel extends PaddedBox {

    public SettingsPanel(final ContainerWidget content) {
        super(content);
    }
}

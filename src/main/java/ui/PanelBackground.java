package ui;

import app.ui6.Layouts;

/**
 * Backdrop of a result panel: the shade used behind bars and lists, filling the panel's room.
 */
public final class PanelBackground extends Layouts.TintedPanel {

    public PanelBackground() {
        super(Layouts.SHADED, null);
    }
}

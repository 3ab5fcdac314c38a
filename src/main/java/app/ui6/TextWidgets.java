package app.ui6;

import app.layout2.AlignedCell;
import app.menu3.TextElement;

/**
 * Text widgets in the default label style.
 */
public final class TextWidgets {

    /**
     * The text in the default label style, aligned to the left of its cell.
     */
    public static AlignedCell createTextPanel(final CharSequence text) {
        return Layouts.alignLeft(new TextElement(text));
    }
}

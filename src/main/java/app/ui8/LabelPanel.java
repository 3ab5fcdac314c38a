package app.ui8;

import app.image.RenderSurface;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.ui6.Layouts;

/**
 * A heading over a panel's content: its text, after its icon when one is given, on the left of the row.
 */
public final class LabelPanel extends PaddedBox {

    /** The text shown. */
    public final TextElement label;

    public LabelPanel(final RenderSurface icon, final String text) {
        this(icon, new TextElement(text));
    }

    LabelPanel(final RenderSurface icon, final TextElement label) {
        super(4, row(icon, label));
        this.label = label;
    }

    static WeightedLinearLayout row(final RenderSurface icon, final TextElement label) {
        final WeightedLinearLayout row = Layouts.horizontalBox();
        if (icon != null) {
            row.addLastChild(Layouts.alignLeft(icon), false);
            row.addLastChild(Layouts.spacerWidth(4), false);
        }
        row.addLastChild(Layouts.alignLeft(label), true);
        return row;
    }

    public final void setText(final String text) {
        this.label.setText(text);
    }
}

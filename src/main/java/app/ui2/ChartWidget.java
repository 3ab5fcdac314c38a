package app.ui2;

import app.font.StyleParser;
import app.grid.GridCellRenderer;
import app.grid.format.CellFormatter;
import app.layout2.ComponentWrapper;
import app.layout3.UiProvider;
import app.model2.ValueNode;

/**
 * Line chart of a value node's grid, its label texts in the theme's default size; the grid's own
 * minValue and maxValue fix the value range.
 */
public final class ChartWidget extends ComponentWrapper {

    public final ValueNode node;

    public ChartWidget(final ValueNode node) {
        super(new GridCellRenderer(node.value, createFormatter()));
        this.node = node;
    }

    public static CellFormatter createFormatter() {
        final CellFormatter formatter = new CellFormatter();
        formatter.digits = ((StyleParser) UiProvider.Holder.instance).getDefaultCapSize();
        formatter.fixed = true;
        return formatter;
    }
}

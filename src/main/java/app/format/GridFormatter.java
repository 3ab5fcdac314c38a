package app.format;

import app.grid.Grid;
import graphics.Canvas2;

/**
 * Lays out a Grid: its size and the offsets of its columns and rows.
 */
public interface GridFormatter {
    int width();

    int height(Grid grid);

    int scaleX(Grid grid, int column);

    int scaleY(Grid grid, int row);

    /**
     * A GridFormatter that also draws the grid's cell at a column and row.
     */
    interface Drawer extends GridFormatter {
        void draw(Grid grid, Canvas2 canvas, int column, int row);
    }
}

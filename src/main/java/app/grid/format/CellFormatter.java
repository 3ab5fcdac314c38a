package app.grid.format;

import app.format.GridFormatter;
import app.grid.Grid;
import app.grid.Label;
import app.grid.Row;
import app.text2.TextLayout;
import graphics.Canvas2;

/**
 * Draws a Grid as a line chart: one line per row in the row's colour (the index Grid.addRow gives
 * it from the palette), the row's numbers taken column by column from left to right, and a dimmed
 * rule with its text for each label. The value range is the grid's minValue to maxValue; unless
 * fixed is set, it widens to take in every number of the rows. The label texts are drawn with
 * digits; without digits no text is drawn.
 */
public final class CellFormatter implements GridFormatter.Drawer {

    public TextLayout digits;
    public boolean fixed;

    @Override
    public final int width() {
        return 0;
    }

    /**
     * Three lines of label text high.
     */
    @Override
    public final int height(final Grid grid) {
        final TextLayout digits = this.digits;
        return digits != null ? digits.getLineHeight() * 3 : 0;
    }

    @Override
    public final int scaleX(final Grid grid, final int height) {
        return this.labelWidth(grid);
    }

    @Override
    public final int scaleY(final Grid grid, final int width) {
        return this.height(grid);
    }

    @Override
    public final void draw(final Grid grid, final Canvas2 canvas, final int width, final int height) {
        double min = grid.minValue != null ? grid.minValue.doubleValue() : Double.POSITIVE_INFINITY;
        double max = grid.maxValue != null ? grid.maxValue.doubleValue() : Double.NEGATIVE_INFINITY;
        if (!this.fixed || grid.minValue == null || grid.maxValue == null) {
            for (int r = 0; r < grid.rows.size; r++) {
                final Row row = grid.rows.get(r);
                for (int c = 0; c < row.numbers.size; c++) {
                    final Number value = row.numbers.get(c);
                    if (value != null) {
                        min = Math.min(min, value.doubleValue());
                        max = Math.max(max, value.doubleValue());
                    }
                }
            }
        }
        // No numbers at all: nothing to scale, so nothing is drawn.
        if (min > max) {
            return;
        }
        // A flat range is opened by one unit so every value still has a height.
        if (min == max) {
            max = min + 1.0;
        }
        final int left = this.labelWidth(grid);
        final int chartWidth = width - left;
        final int bottom = height - 1;
        final TextLayout digits = this.digits;
        for (int n = 0; n < grid.labels.size; n++) {
            final Label label = grid.labels.get(n);
            final float y = (float) (bottom - (label.value.doubleValue() - min) * bottom / (max - min));
            canvas.drawLine(left, y, width, y, 0x40FFFFFF);
            if (digits != null && label.text != null) {
                final int lineHeight = digits.getLineHeight();
                digits.drawString(canvas, label.text, 0xA0FFFFFF, 0, (int) y - lineHeight / 2, left, lineHeight);
            }
        }
        final int columns = grid.cells.size;
        if (columns < 2 || chartWidth <= 0) {
            return;
        }
        for (int r = 0; r < grid.rows.size; r++) {
            final Row row = grid.rows.get(r);
            float lastX = 0.0F;
            float lastY = 0.0F;
            boolean hasLast = false;
            for (int c = 0; c < row.numbers.size && c < columns; c++) {
                final Number value = row.numbers.get(c);
                if (value == null) {
                    hasLast = false;
                    continue;
                }
                final float x = left + (float) c * (chartWidth - 1) / (columns - 1);
                final float y = (float) (bottom - (value.doubleValue() - min) * bottom / (max - min));
                if (hasLast) {
                    canvas.drawLine(lastX, lastY, x, y, row.index);
                }
                lastX = x;
                lastY = y;
                hasLast = true;
            }
        }
    }

    /**
     * Width of the widest label text plus a gap of 4, or 0 without digits or labels.
     */
    public final int labelWidth(final Grid grid) {
        final TextLayout digits = this.digits;
        int widest = 0;
        if (digits != null) {
            for (int n = 0; n < grid.labels.size; n++) {
                final String text = grid.labels.get(n).text;
                if (text != null) {
                    widest = Math.max(widest, digits.measureWidth(text) + 4);
                }
            }
        }
        return widest;
    }
}

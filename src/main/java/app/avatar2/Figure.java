/*
 * Holds one avatar part as plain data: its kind, name, visibility, image layers, base color, tint
 * and an optional array of color filters called slots. buildIndexTable applies each slot filter to
 * color through slotIndex and arranges the results in a grid cached in indexTable. Once the grid
 * is cached, later calls return it unchanged even if slots or color change. With null slots no
 * grid is built and the method returns whatever indexTable holds.
 */
package app.avatar2;

import app.ids.Level;
import app.ids.Wrapper;
import app.movie.PictImage;
import color.Filter;

public final class Figure implements Wrapper {
    public static final FigureSerializer SERIALIZER = new FigureSerializer();

    public boolean visible;
    public Level kind;
    public String name;
    public PictImage[] layers;
    public Filter[] slots;
    public int color;
    public int tint;
    public boolean hasExtras;
    public int[][] indexTable;

    public final int[][] buildIndexTable() {
        if (this.indexTable == null && this.slots != null) {
            if (this.slots.length <= 8) {
                this.indexTable = new int[1][this.slots.length];
                for (int i = 0; i < this.slots.length; i++) {
                    this.indexTable[0][i] = slotIndex(this.slots[i]);
                }
                return this.indexTable;
            }
            // row width: the first of 8, 7, 6, 5 that divides the slot count, else 8
            int size = 8;
            if ((this.slots.length % size) != 0 && (this.slots.length % (size = 7)) != 0 && (this.slots.length % (size = 6)) != 0 && (this.slots.length % (size = 5)) != 0) {
                size = 8;
            }
            // The row count rounds up. For example, 14 slots: 14 % 8 is 6, 14 % 7 is 0, so size is
            // 7 and there are (14 + 6) / 7 = 2 full rows. For 11 slots no width divides, so size
            // is 8, giving (11 + 7) / 8 = 2 rows and 16 cells; the modulo below wraps cell 11 back
            // to slot 0.
            this.indexTable = new int[(this.slots.length + (size - 1)) / size][size];
            for (int y = 0; y < this.indexTable.length; ++y) {
                for (int x = 0; x < this.indexTable[0].length; ++x) {
                    this.indexTable[y][x] = this.slotIndex(this.slots[(y * size + x) % this.slots.length]);
                }
            }
        }
        return this.indexTable;
    }

    /**
     * Assumes a non-null filter; the slot's value is the filter's result for this figure's base
     * color.
     */
    public final int slotIndex(Filter filter) {
        return filter.transform(this.color);
    }

    @Override
    public Object getValue() {
        return this.kind;
    }

    public final boolean hasSlots() {
        return this.slots != null;
    }
}

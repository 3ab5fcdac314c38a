/*
 * Cuts one resource into 18 Placements of equal width and full height, laid side by side along x,
 * one per field. Field rowN starts at N times the cell width, and every cell starts at y 0. All
 * fields are final and set only in the constructor, so a layout never changes after it is built.
 */
package app.balloon2;

import app.decor.Placement;
import app.resource.Resources;

public final class RowLayout {
    public final Placement row0;
    public final Placement row1;
    public final Placement row10;
    public final Placement row11;
    public final Placement row12;
    public final Placement row13;
    public final Placement row14;
    public final Placement row15;
    public final Placement row16;
    public final Placement row17;
    public final Placement row2;
    public final Placement row3;
    public final Placement row4;
    public final Placement row5;
    public final Placement row6;
    public final Placement row7;
    public final Placement row8;
    public final Placement row9;

    public RowLayout(Resources resources) {
        // The source is split into 18 equally wide cells.
        int cellWidth = resources.getWidth() / 18;
        int height = resources.getHeight();
        // The arguments are the cell's x offset, 0, cellWidth, the shared height and the source
        // resource.
        this.row0 = new Placement(cellWidth * 0, 0, cellWidth, height, resources);
        this.row1 = new Placement(cellWidth * 1, 0, cellWidth, height, resources);
        this.row2 = new Placement(cellWidth * 2, 0, cellWidth, height, resources);
        this.row3 = new Placement(cellWidth * 3, 0, cellWidth, height, resources);
        this.row4 = new Placement(cellWidth * 4, 0, cellWidth, height, resources);
        this.row5 = new Placement(cellWidth * 5, 0, cellWidth, height, resources);
        this.row6 = new Placement(cellWidth * 6, 0, cellWidth, height, resources);
        this.row7 = new Placement(cellWidth * 7, 0, cellWidth, height, resources);
        this.row8 = new Placement(cellWidth * 8, 0, cellWidth, height, resources);
        this.row9 = new Placement(cellWidth * 9, 0, cellWidth, height, resources);
        this.row10 = new Placement(cellWidth * 10, 0, cellWidth, height, resources);
        this.row11 = new Placement(cellWidth * 11, 0, cellWidth, height, resources);
        this.row12 = new Placement(cellWidth * 12, 0, cellWidth, height, resources);
        this.row13 = new Placement(cellWidth * 13, 0, cellWidth, height, resources);
        this.row14 = new Placement(cellWidth * 14, 0, cellWidth, height, resources);
        this.row15 = new Placement(cellWidth * 15, 0, cellWidth, height, resources);
        this.row16 = new Placement(cellWidth * 16, 0, cellWidth, height, resources);
        this.row17 = new Placement(cellWidth * 17, 0, cellWidth, height, resources);
    }
}

package app.grid;

import app.store2.ObjectList;

/**
 * Simple data storage for a grid.
 */
public final class Grid
{
   /**
    * Label list with initial capacity 8.
    */
   public final ObjectList<Label> labels = new ObjectList<Label>(8, 0);
   public final ObjectList<Cell>  cells;
   public final ObjectList<Row>   rows;

   public Number maxValue = null;

   public Number minValue = null;

   /**
    * Constructs a Grid.
    *
    * @param initCellsCount   The initial number of columns.
    * @param initDataPtsCount The initial capacity for rows.
    */
   public Grid(final int initCellsCount, final int initDataPtsCount)
   {
      // One Cell per initial column, coloured by its position in Row.palette, wrapping once it
      // passes the palette length.
      this.cells = new ObjectList<Cell>(initCellsCount, 0);

      for (int i = 0; i < initCellsCount; ++i)
         this.cells.add(new Cell(Row.palette[this.cells.size % Row.palette.length]));

      this.rows = new ObjectList<Row>(initDataPtsCount, 0);
   }

   public Row addRow()
   {
      final var rows = this.rows;
      // Rows take a palette colour by row count and get room for as many numbers as there are
      // cells.
      final var row = new Row(Row.palette[rows.size % Row.palette.length], this.cells.size);
      rows.add(row);
      return row;
   }

   public Cell getCell(final int index)
   {
      return this.cells.get(index);
   }

   public Row getRow(final int index)
   {
      return this.rows.get(index);
   }
}

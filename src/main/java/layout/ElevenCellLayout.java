/*
 * Splits the resources area into eleven equal side-by-side cells, one Placement per field, each
 * with y 0 and the full height.
 */
package layout;

import app.decor.Placement;
import app.resource.Resources;

public final class ElevenCellLayout
{
	public final Placement cell0;
	public final Placement cell1;
	public final Placement cell10;
	public final Placement cell2;
	public final Placement cell3;
	public final Placement cell4;
	public final Placement cell5;
	public final Placement cell6;
	public final Placement cell7;
	public final Placement cell8;
	public final Placement cell9;
	
	//public
	public ElevenCellLayout(final Resources resources)
	{
		// Integer division drops any remainder, so a width of 100 gives 9-wide cells, the last
		// ends at 99, and one column of the area is left uncovered.
		final int offset = resources.getWidth() / 11;
		final int size = resources.getHeight();
		// Cell k begins at offset * k, so cell10 begins at 10 * offset.
		this.cell0 = new Placement(0, 0, offset, size, resources);
		this.cell1 = new Placement(offset * 1, 0, offset, size, resources);
		this.cell2 = new Placement(offset * 2, 0, offset, size, resources);
		this.cell3 = new Placement(offset * 3, 0, offset, size, resources);
		this.cell4 = new Placement(offset * 4, 0, offset, size, resources);
		this.cell5 = new Placement(offset * 5, 0, offset, size, resources);
		this.cell6 = new Placement(offset * 6, 0, offset, size, resources);
		this.cell7 = new Placement(offset * 7, 0, offset, size, resources);
		this.cell8 = new Placement(offset * 8, 0, offset, size, resources);
		this.cell9 = new Placement(offset * 9, 0, offset, size, resources);
		this.cell10 = new Placement(offset * 10, 0, offset, size, resources);
	}
}

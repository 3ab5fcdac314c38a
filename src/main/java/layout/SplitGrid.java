/*
 * Divides the resources width evenly into one full-height Placement per SplitPanel.Section value,
 * so cells[i] matches VALUES[i].
 */
package layout;

import app.decor.Placement;
import app.image.RenderSurface;
import app.resource.Resources;
import app.ui4.SplitPanel;

public final class SplitGrid
{
	public final RenderSurface[] cells;
	
	public SplitGrid(final Resources resources)
	{
		final int width = resources.getWidth();
		final SplitPanel.Section[] sections = SplitPanel.Section.VALUES;
		// With three sections and a width of 300, each cell is 100 wide, at x 0, 100 and 200.
		final int cellWidth = width / sections.length;
		final int cellHeight = resources.getHeight();
		this.cells = new RenderSurface[sections.length];
		for(int i = 0; i < SplitPanel.Section.VALUES.length; i++)
		{
			this.cells[i] = new Placement(i * cellWidth, 0, cellWidth, cellHeight, resources);
		}
	}
}

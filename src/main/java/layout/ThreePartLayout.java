/*
 * Builds three overlay regions, first, second and third, whose kind depends on mode.
 */
package layout;

import app.decor.NineGrid;
import app.decor.Placement;
import app.font2.Overlay;
import app.resource.Resources;

public final class ThreePartLayout
{
	public final Overlay.OverlayBase first;
	public final Overlay.OverlayBase second;
	public final Overlay.OverlayBase third;
	
	//public
	public ThreePartLayout(final Resources resources, final int mode)
	{
		// Any mode other than 1 splits the width into three equal full-height Placements; a width
		// of 300 gives x 0, 100 and 200.
		if(mode != 1)
		{
			final int offset = resources.getWidth() / 3;
			final int size = resources.getHeight();
			this.first = new Placement(offset * 0, 0, offset, size, resources);
			this.second = new Placement(offset * 1, 0, offset, size, resources);
			this.third = new Placement(offset * 2, 0, offset, size, resources);
		}
		else
		{
			// Mode 1 builds NineGrid regions from fixed numbers passed along with the resources.
			this.first = new NineGrid(resources, 0, 12, 24, 36, 0, 10, 20, 32);
			this.second = new NineGrid(resources, 36, 48, 60, 72, 0, 10, 20, 32);
			this.third = new NineGrid(resources, 72, 80, 88, 96, 0, 8, 16, 24);
		}
	}
}

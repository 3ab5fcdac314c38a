/*
 * Provides the play-time cell as a render surface. One constructor uses the resources as is. The
 * other covers the whole area with a single Placement and loads the play-time image into it.
 */
package layout;

import app.decor.Placement;
import app.image.FullRenderSurface;
import app.resource.Resources;
import markup.MarkupUtils;

public final class PlayTimeCell
{
	public final FullRenderSurface data;
	
	//public
	public PlayTimeCell(final Resources resources, final int mode)
	{
		this.data = resources;
	}
	
	//public
	public PlayTimeCell(final Resources resources)
	{
		final int cells = 1;
		final int offset = resources.getWidth() / cells;
		final int size = resources.getHeight();
		FullRenderSurface surface = new Placement(offset * 0, 0, offset, size, resources);
		this.data = surface;
		MarkupUtils.loadImage(surface, ":play-time:");
	}
}

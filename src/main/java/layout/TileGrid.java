/*
 * Holds either a row of equal-width cells or a list of ProductLink entries, and kind records which
 * one. The mode constructor builds 11 cells, or 4 for mode 1. The capacity constructor sets kind 2
 * and an ObjectList, which add, size and toString work on.
 */
package layout;

import app.decor.Placement;
import app.image.RenderSurface;
import app.product.ProductLink;
import app.resource.Resources;
import app.store2.ObjectList;

public final class TileGrid
{
	public final int kind;
	/**
	 * Typed as Object because it holds either a RenderSurface array or an ObjectList, depending on
	 * the constructor; size and add cast it to ObjectList.
	 */
	public final Object cells;
	
	//public
	public TileGrid(final Resources resources, final int mode)
	{
		this.kind = mode;
		int i;
		if(mode != 1)
		{
			this.cells = new RenderSurface[11];
			final int cellWidth = resources.getWidth() / ((RenderSurface[])this.cells).length;
			final int cellHeight = resources.getHeight();
			for(i = 0; i < ((RenderSurface[])this.cells).length; i++)
			{
				((RenderSurface[])this.cells)[i] = new Placement(cellWidth * i, 0, cellWidth, cellHeight, resources);
			}
		}
		else
		{
			this.cells = new RenderSurface[4];
			int j;
			final int cellWidth = resources.getWidth() / ((RenderSurface[])this.cells).length;
			final int cellHeight = resources.getHeight();
			for(j = 0; j < ((RenderSurface[])this.cells).length; j++)
			{
				((RenderSurface[])this.cells)[j] = new Placement(cellWidth * j, 0, cellWidth, cellHeight, resources);
			}
		}
	}
	
	//public
	public final int size()
	{
		return ((ObjectList)this.cells).size;
	}
	
	//public
	@Override
	public final String toString()
	{
		switch(this.kind)
		{
			// Only kind 2 prints each link's format(false, false) result, one per line with a
			// trailing newline; other kinds fall back to Object.toString.
			case 2:
				String s = "";
				int i = 0;
				while(i < this.size())
				{
					s = s + ((ProductLink)((ObjectList)this.cells).get(i)).format(false, false) + "\n";
					i++;
				}
				return s;
			default:
				return super.toString();
		}
	}
	
	//public
	public TileGrid(final int capacity)
	{
		this.kind = 2;
		this.cells = new ObjectList<>(capacity, 0);
	}
	
	//public
	public final void add(final ProductLink link)
	{
		((ObjectList)this.cells).add(link);
	}
}

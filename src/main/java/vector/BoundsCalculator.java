/*
 * Stores shapes by name and reports the extremes over all of them. Each min and max call scans
 * every entry, so the result reflects the entries present at that moment.
 */
package vector;

import app.image.Bounds;
import app.store2.KeyedCache;
import glyphs.ShapeNode;

/**
 * Computes the combined bounds of a set of named vector shapes.
 */
public final class BoundsCalculator extends Bounds.BoundsBase
{
	/**
	 * Each value must also be a Bounds, because every min and max method casts it.
	 */
	public final KeyedCache<String, ShapeNode> entries;
	
	//public
	@Override
	public final float maxY()
	{
		// Starting at -Float.MAX_VALUE, while minY starts at Float.MAX_VALUE, means an empty set
		// yields minY greater than maxY. Shapes with maxY 5 and 9 give 9.
		float maxPosition = -Float.MAX_VALUE;
		for(int i = 0; i < this.entries.list.size; i++)
		{
			final Bounds bounds = (Bounds)this.entries.valueAt(i);
			if(maxPosition < bounds.maxY())
			{
				maxPosition = bounds.maxY();
			}
		}
		return maxPosition;
	}
	
	//public
	@Override
	public final float minY()
	{
		float minPosition = Float.MAX_VALUE;
		for(int i = 0; i < this.entries.list.size; i++)
		{
			final Bounds bounds = (Bounds)this.entries.valueAt(i);
			if(minPosition > bounds.minY())
			{
				minPosition = bounds.minY();
			}
		}
		return minPosition;
	}
	
	//public
	@Override
	public final float maxX()
	{
		// Same scan as maxY but over maxX; the running maximum starts at -Float.MAX_VALUE.
		float minPosition = -Float.MAX_VALUE;
		for(int i = 0; i < this.entries.list.size; i++)
		{
			final Bounds bounds = (Bounds)this.entries.valueAt(i);
			if(minPosition < bounds.maxX())
			{
				minPosition = bounds.maxX();
			}
		}
		return minPosition;
	}
	
	//public
	@Override
	public final float minX()
	{
		float minPosition = Float.MAX_VALUE;
		for(int i = 0; i < this.entries.list.size; i++)
		{
			final Bounds bounds = (Bounds)this.entries.valueAt(i);
			if(minPosition > bounds.minX())
			{
				minPosition = bounds.minX();
			}
		}
		return minPosition;
	}
	
	//constructor 1
	//public
	public BoundsCalculator(final int minimumSize)
	{
		this.entries = new KeyedCache<>(minimumSize);
	}
}

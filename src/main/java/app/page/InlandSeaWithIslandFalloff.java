/*
 * Adds an island to the inland-sea weight: valueAt takes the sea's value and, inside the island
 * radius around the island point, returns the larger of it and a round peak.
 */
package app.page;

import app.math.MathUtil;

/** The inland sea of InlandSeaFalloff with a round island raised at the given point. */
public final class InlandSeaWithIslandFalloff extends Falloff
{
	public final InlandSeaFalloff sea;
	public final float islandX;
	public final float islandY;
	public final float islandRadius;

	public InlandSeaWithIslandFalloff(final int width, final int height, final float islandX, final float islandY)
	{
		this.sea = new InlandSeaFalloff(width, height);
		this.islandX = islandX;
		this.islandY = islandY;
		// An eighth of the shorter side, so 64 on a 512 by 640 map.
		this.islandRadius = Math.min(width, height) / 8f;
	}

	@Override
	public final float valueAt(final float x, final float y)
	{
		final float value = sea.valueAt(x, y);
		final float dx = x - islandX;
		final float dy = y - islandY;
		final float distance = MathUtil.sqrt(dx * dx + dy * dy);
		if (distance >= islandRadius)
		{
			return value;
		}
		// The peak is 1 at the island point and 0 at its rim; halfway out it is about 0.71.
		final float island = (float) Math.sqrt(1.0 - distance / islandRadius);
		return island > value ? island : value;
	}
}

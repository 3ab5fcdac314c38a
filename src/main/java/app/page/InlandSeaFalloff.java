package app.page;

import app.math.MathUtil;

/** Land around a sea in the middle of the map: 0 at the centre, rising to 1 towards the edges. */
public final class InlandSeaFalloff extends Falloff
{
	public final int width;
	public final int height;

	public InlandSeaFalloff(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public final float valueAt(final float x, final float y)
	{
		// Distance from the centre, scaled so the edge midpoints lie at 1.
		final float dx = (x - width / 2f) / (width / 2f);
		final float dy = (y - height / 2f) / (height / 2f);
		final float distance = MathUtil.sqrt(dx * dx + dy * dy);
		return distance < 1.0f ? distance : 1.0f;
	}
}

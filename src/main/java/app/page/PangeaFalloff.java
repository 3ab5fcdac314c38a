package app.page;

import app.math.MathUtil;

/** One landmass filling the map: 1 at the centre, falling to 0 at the edges. */
public final class PangeaFalloff extends Falloff
{
	public final int width;
	public final int height;

	public PangeaFalloff(final int width, final int height)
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
		return distance < 1.0f ? 1.0f - distance * distance : 0.0f;
	}
}

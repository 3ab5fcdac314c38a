package app.page;

import app.math.MathUtil;

/** Two continents side by side, each a round peak in one half of the map, capped at 1. */
public final class ContinentsFalloff extends Falloff
{
	public final int width;
	public final int height;

	public ContinentsFalloff(final int width, final int height)
	{
		this.width = width;
		this.height = height;
	}

	@Override
	public final float valueAt(final float x, final float y)
	{
		float value = 0.0f;
		// One continent centred in each half of the longer side.
		for (int half = 0; half < 2; ++half)
		{
			final float dx;
			final float dy;
			if (width >= height)
			{
				dx = (x - width * (1 + 2 * half) / 4f) / (width / 4f);
				dy = (y - height / 2f) / (height / 2f);
			}
			else
			{
				dx = (x - width / 2f) / (width / 2f);
				dy = (y - height * (1 + 2 * half) / 4f) / (height / 4f);
			}
			final float distance = MathUtil.sqrt(dx * dx + dy * dy);
			if (distance < 1.0f)
			{ value = (float) (Math.sqrt(1.0 - distance) + value); }
		}
		return value > 1.0f ? 1.0f : value;
	}
}

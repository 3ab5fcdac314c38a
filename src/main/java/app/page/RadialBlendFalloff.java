package app.page;

import app.math.MathUtil;

/** Adds a round peak at the map centre to peaks at the four corners, capped at 1. */
public final class RadialBlendFalloff extends Falloff
{
	public final int sizeA;
	public final int sizeB;

	@Override
	public final float valueAt(float x, float y)
	{
		// Both radii come from the shorter side, so they do not depend on the order of the sizes
		// given.
		final int sizeA = this.sizeA;
		int longSide = this.sizeB;
		final int shortSide;
		// orient so that x runs along the longer side
		if(sizeA > longSide)
		{
			shortSide = longSide;
			longSide = sizeA;
			final float swap = y;
			y = x;
			x = swap;
		}
		else shortSide = sizeA;

		final float centreRadius = shortSide / 2.5f;
		final float cornerRadius = shortSide / 2.25f;
		// Integer division puts the centre on the lower tile for odd sizes; a long side of 61
		// gives 30.
		final float offCentreX = x - longSide / 2;
		final float offCentreY = y - shortSide / 2;
		final float centreDistance = MathUtil.sqrt(offCentreY * offCentreY + offCentreX * offCentreX);
		float value = 0.0f;
		if(centreDistance < centreRadius)
		{ value = (float)(Math.sqrt(1.0 - centreDistance / centreRadius) + 0.0f); }

		// Corner bits pick the corner: bit 0 chooses x = 0 or longSide - 1, bit 1 chooses y = 0 or
		// shortSide - 1.
		for(int corner = 0; corner < 4; ++corner)
		{
			final float offX = x - (longSide - 1) * (corner & 1);
			final float offY = y - (shortSide - 1) * (corner >> 1);
			final float distance = MathUtil.sqrt(offY * offY + offX * offX);
			if(distance < cornerRadius) { value = (float)(Math.sqrt(1.0 - distance / cornerRadius) + value); }
		}
		// Overlapping peaks can add past 1, so the sum is capped.
		return value > 1.0f ? 1.0f : value;
	}

	public RadialBlendFalloff(final int sizeA, final int sizeB)
	{
		this.sizeA = sizeA;
		this.sizeB = sizeB;
	}
}

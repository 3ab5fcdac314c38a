package app.page;

import app.math.MathUtil;

/** The landmass of PangeaFalloff with a round crater sunk into it at the given point. */
public final class PangeaWithCraterFalloff extends Falloff
{
	public final PangeaFalloff pangea;
	public final float craterX;
	public final float craterY;
	public final float craterRadius;

	public PangeaWithCraterFalloff(final int width, final int height, final float craterX, final float craterY)
	{
		this.pangea = new PangeaFalloff(width, height);
		this.craterX = craterX;
		this.craterY = craterY;
		this.craterRadius = Math.min(width, height) / 8f;
	}

	@Override
	public final float valueAt(final float x, final float y)
	{
		final float value = pangea.valueAt(x, y);
		final float dx = x - craterX;
		final float dy = y - craterY;
		final float distance = MathUtil.sqrt(dx * dx + dy * dy);
		// Inside the crater the land drops towards its centre.
		return distance < craterRadius ? value * distance / craterRadius : value;
	}
}

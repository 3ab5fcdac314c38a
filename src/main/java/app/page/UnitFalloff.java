/*
 * Falloff whose value is 1 everywhere, independent of coordinates.
 */
package app.page;

public final class UnitFalloff extends Falloff
{
	@Override
	public final float valueAt(final float x, final float y)
	{ return 1.0f; }
}

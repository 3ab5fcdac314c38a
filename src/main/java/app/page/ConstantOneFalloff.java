/*
 * Falloff that returns 1 at every point, ignoring x and y.
 */
package app.page;

public final class ConstantOneFalloff extends Falloff
{
	@Override
	public final float valueAt(final float x, final float y)
	{ return 1.0f; }
}

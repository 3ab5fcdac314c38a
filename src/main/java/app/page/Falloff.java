package app.page;

/**
 * Land weight of a map position (1 inside, falling to 0 outside).
 */
public abstract class Falloff
{
	public abstract float valueAt(float x, float y);
}

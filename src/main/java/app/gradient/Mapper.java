package app.gradient;

/** A mapper maps a point (surface) to a color value. There are also several convenience classes available. */
public interface Mapper {

	/** Mapper returns a color value from the given surface point. */
	public int colorAt(float x, float y, float centerX, float centerY, float width, float height);

}

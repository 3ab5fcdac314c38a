package app.gradient;

import app.account.ArrayUtil;
import app.math.MathUtil;

/**
 * Blends from innerColor at the center to outerColor at the ellipse border of the box.
 */
public final class RadialMapper extends BaseMapper {

	public int innerColor;
	public int outerColor;

	@Override
	public final int colorAt(float x, float y, float centerX, float centerY, float width, float height) {
		float a = width / 2.0f;
		float b = height / 2.0f;

		// convert to centered coordinates
		float u = (x - (centerX + a)) / a;
		// Offsets are measured from the box middle and divided by the half-sizes. For example,
		// width 10 and x = centerX + 10 gives u = 1, the edge.
		float v = (y - (centerY + b)) / b;

		// use ellipsis formula to determine if inside or outside
		float value = MathUtil.sqrt(u * u + v * v);
		// Points on or outside the ellipse get the outer color.
		if (value >= 1.0f) {
			return outerColor;
		} else {
			return ArrayUtil.lerp(value, innerColor, outerColor);
		}
	}

}

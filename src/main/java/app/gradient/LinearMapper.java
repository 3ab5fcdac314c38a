package app.gradient;

import app.account.ArrayUtil;
import app.error.UncheckedException;
import app.geometry2.PointF;
import app.math.MathUtil;

/**
 * Projects each point onto the start→end line and blends colors by how far along that line it
 * falls.
 */
public final class LinearMapper extends BaseMapper {

	public static enum Units {

		/** Coordinates are relative (0.0f to 1.0f) to the surface. */
		RELATIVE,

		/** Coordinates are offsets from the surface origin. */
		RELATIVE_OFFSET,

		/** Coordinates are absolute. */
		ABSOLUTE;

	}

	public PointF start;
	public PointF end;
	public Units units;

	public int startColor;
	public int endColor;

	public PointF direction;
	public float length;

	/** Mapper linearly interpolates a scene color value between start and end coordinates in a given unit. */
	// STATIC FACTORY METHODS

	public static final LinearMapper create(float startX, float startY, int startColor, float endX, float endY, int endColor, Units units) {
		// init basic values
		LinearMapper mapper = new LinearMapper();
		mapper.start = new PointF(startX, startY);
		mapper.end = new PointF(endX, endY);
		mapper.startColor = startColor;
		mapper.endColor = endColor;
		mapper.units = units;

		// initialize cached values
		mapper.direction = new PointF();
		// Direction and length are cached, so updateDirection must be called again whenever start
		// or end change after creation.
		mapper.updateDirection();

		return mapper;
	}

	/** Mapper linearly interpolates a scene color value between start and end coordinates relative to the surface. */
	public static final LinearMapper createRelative(float startX, float startY, float endX, float endY, int startColor, int endColor) {
		return create(startX, startY, startColor, endX, endY, endColor, Units.RELATIVE);
	}

	// CACHED VALUES

	public final void updateDirection() {
		// update direction
		direction.x = end.x - start.x;
		direction.y = end.y - start.y;

		// update length
		length = MathUtil.sqrt(direction.x * direction.x + direction.y * direction.y);
	}

	// MAPPING

	@Override
	public final int colorAt(float x, float y, float centerX, float centerY, float width, float height) {
		// handle simple case
		if (MathUtil.abs(length) < 1e-08F) {
			// A near-zero length would divide by zero below, so the end color is returned instead.
			return endColor;
		}

		// depending on the unit
		switch (units) {
		case RELATIVE_OFFSET:
			x -= centerX;
			y -= centerY;
			break;
		case RELATIVE:
			// A near-zero surface would make the relative division blow up.
			if (width < 1e-08F || height < 1e-08F) {
				return endColor;
			} else {
				// convert to relative 0.0f to 1.0f (x,y)
				x = (x - centerX) / width;
				y = (y - centerY) / height;
			}
			break;
		case ABSOLUTE:
			break;
		default:
			throw new UncheckedException("Type not implemented: " + units);
		}

		float px = x - this.start.x;
		float py = y - this.start.y;

		// value 0.0f - 1.0f indicating end point
		float value = (this.direction.x * px + this.direction.y * py) / (length * length);

		// translate value into a color
		if (value <= 0.0f) {
			// start point
			return startColor;
		} else if (value >= 1.0f) {
			// end point
			return endColor;
		} else {
			// intermediate point
			return ArrayUtil.lerp(value, startColor, endColor);
		}
	}

}

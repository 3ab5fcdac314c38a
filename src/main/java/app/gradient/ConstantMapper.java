package app.gradient;

/**
 * Returns the same color for every point.
 */
public final class ConstantMapper implements Mapper {

	/**
	 * A fully transparent black color, shared by every user.
	 */
	public static final ConstantMapper ZERO = ConstantMapper.of(0x00000000);

	public int value;

	// STATIC FACTORY METHODS

	/** Creates a mapper of constant color. */
	public static final ConstantMapper of(int value) {
		ConstantMapper mapper = new ConstantMapper();
		mapper.value = value;
		return mapper;
	}

	// MAPPER

	@Override
	public final int colorAt(float x, float y, float centerX, float centerY, float width, float height) {
		return value;
	}

}

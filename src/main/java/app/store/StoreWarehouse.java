package app.store;

/**
 * Text marks written before a value, such as the mark of a nation that is out of the game.
 */
public final class StoreWarehouse {

	private StoreWarehouse() {
	}

	/** The mark showing the character. */
	public static String glyph(final char mark) {
		return String.valueOf(mark);
	}
}

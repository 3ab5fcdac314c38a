package ai;

import app.model3.Unit;
import app.style.Style;

/**
 * Looks of nations shown outside a game: none is set, so the map keeps its own colours.
 */
public final class DefaultStyles {

	public static Style styleFor(Unit nation) {
		return null;
	}
}

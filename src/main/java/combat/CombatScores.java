package combat;

import app.model3.Unit;
import app.save.World;

/**
 * Lookups over the cities an actor owns, in the world's piece order.
 */
public final class CombatScores {

	/**
	 * The city at the given position among the cities the actor owns, or null past the last one.
	 */
	public static unit.Unit getEntryAt(final World world, final Unit actor, final int index) {
		int found = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			final unit.Unit piece = world.getPieceAt(i);
			if (piece.hasCiv && piece.hasOwn && piece.own.isOwnedBy(actor)) {
				if (found == index) {
					return piece;
				}
				found++;
			}
		}
		return null;
	}
}

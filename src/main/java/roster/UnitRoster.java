package roster;

import app.save.World;
import unit.Unit;

/**
 * The settlements of a map in piece order: the pieces that have a city part.
 */
public final class UnitRoster {

	private UnitRoster() {
	}

	/** How many settlements the map holds. */
	public static int count(final World world) {
		int count = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			if (world.getPieceAt(i).hasCiv) {
				count++;
			}
		}
		return count;
	}

	/** The settlement at the index among the map's settlements, or null past the last. */
	public static Unit getUnit(final World world, final int index) {
		int remaining = index;
		for (int i = 0; i < world.getPieceCount(); i++) {
			final Unit piece = world.getPieceAt(i);
			if (piece.hasCiv) {
				if (remaining == 0) {
					return piece;
				}
				remaining--;
			}
		}
		return null;
	}
}

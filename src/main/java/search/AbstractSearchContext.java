package search;

import app.city.ValueHolder;
import app.config.Tile;
import app.config.TileMap;
import app.save.World;
import unit.Unit;
import unit.UnitType;

public abstract class AbstractSearchContext implements SearchGraph<Unit, UnitType, app.model3.Unit> {

	public abstract World getMap ();

	/**
	 * The allowsBlocked flag is passed unchanged into the elevation lookup.
	 */
	public final int tileCost (final int tx, final int ty, final boolean allowsBlocked) {
		TileMap board = getMap().board;
		return board.resolveElevation(board.tileAt(tx, ty), allowsBlocked);
	}

	/**
	 * The cost is the tile's bonus under the movement rules of the unit the mover's movement is
	 * attached to, the mover not counting as a guard of the tile.
	 */
	public final int movementCost (final Unit mover, final int tx, final int ty) {
		World map = getMap();
		ValueHolder holder = mover.mov;
		Tile tile = map.board.tileAt(tx, ty);
		Unit carrier = holder.target;
		return carrier.movBlueprint.getDefenseBonus(map, tile, carrier);
	}

	/**
	 * The owner is cast but never used; the unit type's movement is asked with no unit, so this
	 * cost does not depend on any particular unit's state.
	 */
	public final int pathCost (final Object type, final int tx, final int ty, final Object occupant) {
		UnitType unitType = (UnitType) type;
		app.model3.Unit owner = (app.model3.Unit) occupant;
		World map = getMap();
		return unitType.mov.getDefenseBonus(map, map.board.tileAt(tx, ty), null);
	}

}

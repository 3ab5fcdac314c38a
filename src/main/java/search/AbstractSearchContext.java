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
	 * The cost comes from the unit held in the mover's holder, not from the mover, so a carried
	 * unit is charged at its carrier's movement rules.
	 */
	public final int movementCost (final Unit mover, final int tx, final int ty) {
		World map = getMap();
		ValueHolder holder = mover.holder;
		Tile tile = map.board.tileAt(tx, ty);
		// The cost is resolved by the unit kept in the mover's holder.
		Unit carrier = holder.value;
		return carrier.mov.calculateMove(map, tile, carrier);
	}

	/**
	 * The owner is cast but never used; the unit type's movement is asked with no unit, so this
	 * cost does not depend on any particular unit's state.
	 */
	public final int pathCost (final Object type, final int tx, final int ty, final Object occupant) {
		UnitType unitType = (UnitType) type;
		app.model3.Unit owner = (app.model3.Unit) occupant;
		World map = getMap();
		return unitType.mov.calculateMove(map, map.board.tileAt(tx, ty), null);
	}

}

package app.model3;

import app.config.Tile;
import app.save.World;
import app.store2.SizedBitSet;
import app.store2.UniqueCache;
import grid.Coordinate;
import grid.Direction;

/**
 * Per-owner visibility state: which cells are known, which are currently
 * visible, and the set of actors accepted by {@link #isRoomAllowed(Unit)}.
 *
 * <p>Both grid bitsets are stored as flat {@link SizedBitSet}s
 * indexed by {@code y * width + x}.
 */
public final class CellGrid {

	/** Actor this state belongs to. */
	public Unit owner;
	/** Cells known to the owner; read by {@link #isKnown(int, int)}. */
	public SizedBitSet knownCells;
	/** Currently visible cells. Reset on each {@link #refresh(World, boolean)} call. */
	public SizedBitSet visibleCells;
	/** Actors accepted by {@link #isRoomAllowed(Unit)}; rebuilt by
	 * {@link #refresh(World, boolean)} and extended by {@link #updateAround(Tile)}. */
	public UniqueCache<Unit> roomSet;
	/** Grid width in cells. */
	public int width;
	/** Grid height in cells. */
	public int height;
	/** Binary codec. */
	public static final CellGridCodec codec = new CellGridCodec();

	/**
	 * Returns whether the cell at {@code (x, y)} is currently visible.
	 * Returns {@code false} for out-of-bounds coordinates.
	 *
	 * @param x column index.
	 * @param y row index.
	 * @return {@code true} if visible.
	 */
	public final boolean isVisible(int x, int y) {
		// The bounds check is needed because the flat index y * width + x would wrap into another
		// row; for example, x = width on row 0 would read cell (0, 1).
		if (x < 0 || y < 0 || x >= width || y >= height) return false;
		return visibleCells.get(y * width + x);
	}

	/**
	 * Returns whether the cell at {@code (x, y)} is marked in {@link #knownCells}.
	 * Returns {@code false} for out-of-bounds coordinates.
	 *
	 * @param x column index.
	 * @param y row index.
	 * @return {@code true} if known.
	 */
	public final boolean isKnown(int x, int y) {
		if (x < 0 || y < 0 || x >= width || y >= height) return false;
		return knownCells.get(y * width + x);
	}

	/**
	 * Returns whether the owner can see {@code actor}.
	 *
	 * <ol>
	 *   <li>Visible if the tile it occupies is in {@link #knownCells}.</li>
	 *   <li>Actors without movement are always visible.</li>
	 *   <li>Otherwise visible only if owned by {@link #owner}.</li>
	 * </ol>
	 *
	 * @param actor target actor.
	 * @return {@code true} if visible; {@code false} for {@code null}.
	 */
	public final boolean canSee(final unit.Unit actor) {
		if (actor == null) return false;
		// A known tile makes any actor visible, whoever owns it.
		if (isKnownAt(actor.posComp.getPosition())) return true;
		// Actors without movement pass even on unknown tiles.
		if (!actor.hasMov) return true;
		// On an unknown tile, a mobile actor is visible only if it belongs to this grid's owner.
		if (actor.hasOwn && actor.own.city == owner) return true;
		return false;
	}

	/**
	 * Resets {@link #visibleCells} to the given all-on / all-off state and rebuilds
	 * {@link #roomSet}.
	 *
	 * @param allowAll {@code true} marks every cell visible and accepts every actor; otherwise
	 *                 only the owner and actors whose stance towards the owner is not neutral.
	 * @param world    world root for the actor list.
	 */
	public final void refresh(World world, boolean allowAll) {
		// Visible cells are reset in full each refresh; updateAround then sets individual cells
		// again.
		visibleCells.fill(allowAll);
		if (allowAll) {
			roomSet.clear();
			// The owner is added right after clear on both branches, before any other actor.
			roomSet.add(owner);
			for (int i = 0; i < world.getActorCount(); i++) roomSet.add(world.getActorAt(i));
		} else {
			roomSet.clear();
			roomSet.add(owner);
			for (int i = 0; i < world.getActorCount(); i++) {
				if (owner == world.getActorAt(i)) continue;
				// Actors whose stance is neutral are skipped, so they are not added to roomSet here.
				if (owner.armor.getStance(world.getActorAt(i)) == DiplomaticStance.NEUTRAL) continue;
				roomSet.add(world.getActorAt(i));
			}
		}
	}

	/**
	 * Marks the tile as visible and adds its owner and the owners of its
	 * owned neighbouring slots, if any, to {@link #roomSet}.
	 *
	 * @param tile target tile.
	 */
	public final void updateAround(Tile tile) {
		// The tile is assumed to be inside the grid; there is no bounds check, unlike isVisible.
		visibleCells.set(tile.position.y * width + tile.position.x);
		if (tile.owner != null) roomSet.add(tile.owner);
		// Every direction in Direction.ALL is visited; empty slots and unowned slots are skipped.
		for (int i = 0; i < Direction.ALL.length; i++) {
			final unit.Unit slot = tile.getSlot(Direction.ALL[i]);
			if (slot != null && slot.hasOwn && slot.own.city != null) {
				roomSet.add(slot.own.city);
			}
		}
	}

	/**
	 * Marks the tile as known to the owner, as an explored tile.
	 *
	 * @param tile target tile.
	 */
	public final void explore(Tile tile) {
		knownCells.set(tile.position.y * width + tile.position.x);
	}

	/**
	 * Returns whether {@code actor} is in {@link #roomSet}.
	 *
	 * @param actor target actor (or {@code null}).
	 * @return {@code true} if allowed or {@code null}.
	 */
	public final boolean isRoomAllowed(Unit actor) {
		// A null actor is always allowed.
		if (actor == null) return true;
		return roomSet.contains(actor);
	}

	/**
	 * Returns whether the cell at the given coordinate is known.
	 * Delegates to {@link #isKnown(int, int)} with x/y extracted. Returns {@code false}
	 * for null coordinates.
	 *
	 * @param coord target coordinate.
	 * @return {@code true} if known.
	 */
	public final boolean isKnownAt(Coordinate coord) {
		if (coord != null) return isKnown(coord.x, coord.y);
		return false;
	}

}

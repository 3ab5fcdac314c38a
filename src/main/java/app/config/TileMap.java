/*
 * Holds a rectangular grid of tiles in one row-major array and answers neighbour, coastline,
 * ownership and reach questions about it, plus counts over the whole map or over the pieces of a
 * World. Every neighbour query walks Direction2.ALL in order, with a vertical offset that depends
 * on the column. neighborAt and hasNeighborAt wrap the horizontal offset on wrapping maps, while
 * isMixedBorder and dominantRegion apply raw offsets with a bounds check. Four counts are cached
 * in fields that start at -1 and are filled on first use. The nested Serializer writes and reads
 * the map's fields in one fixed order.
 */
package app.config;

import java.util.ArrayList;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.model3.FrameLayer;
import app.model3.NameTable;
import app.model3.RouteSet;
import app.model3.Unit;
import app.save.World;
import app.store2.ObjectList;
import app.usage.UsageStats;
import climate.Population;
import climate.Species;
import color.ContextSerializer;
import grid.Coordinate;
import grid.Direction2;

public final class TileMap {

	public static final TileMap.Serializer SERIALIZER = new TileMap.Serializer();
	/**
	 * Row-major storage: the tile at (x, y) sits at index y * width + x, and readBody guarantees
	 * at least width * height entries.
	 */
	public Tile[] tiles;
	public int width;
	public int height;
	/**
	 * When true, horizontal neighbour offsets wrap around the width in neighborAt and
	 * hasNeighborAt; rows are never wrapped.
	 */
	public boolean wrapping;
	public CalendarDate climate;
	public GameConfig zones;
	public Population nations;
	public UsageStats resources;
	public FrameLayer fog;
	public RouteSet slots = new RouteSet();
	/** Name lists shown beside a vote on the ballot. */
	public NameTable nameTable = new NameTable();
	/**
	 * The four cached counts use -1 to mean not yet computed; each is filled by its count method
	 * on first use, and nothing in this class resets it.
	 */
	public int cachedLandCount = -1;
	public int cachedSize = -1;
	public int cachedFlagged = -1;
	public int cachedOwned = -1;
	public ObjectList<Coordinate> pending;
	/**
	 * What renaming an empire costs in money.
	 */
	public final TileMap.RenameCosts costs = new TileMap.RenameCosts();

	/**
	 * readBody builds maps through this constructor, so restored maps also start with pending null
	 * and all caches at -1.
	 */
	public TileMap() {
		this.pending = null;
	}

	// True when the neighbours sharing this tile's index form at least two separate runs, split by at least two runs of other tiles.
	public final boolean isMixedBorder(final Coordinate pos) {
		int sx = pos.x;
		int sy = pos.y;
		// The origin must lie on the map, because tileAt returns null outside it.
		final Tile origin = this.tileAt(sx, sy);
		final int baseIdx = origin.index;
		int nx = sx + Direction2.ALL[0].offsetX();
		int ny = sy + Direction2.ALL[0].offsetY(sx);
		// Offsets are applied without wrapping, so a neighbour past any edge counts as a
		// non-match, even on a wrapping map.
		boolean firstMatches = this.isInBounds(nx, ny) && this.tileAt(nx, ny).index == baseIdx;
		int matchRuns = 0;
		int mismatchRuns = 0;
		boolean inMatchRun = false;
		boolean inMismatchRun = false;
		// The first neighbour opens a run of its kind; later neighbours open a new run only when
		// the kind changes.
		if (firstMatches) {
			matchRuns++;
			inMatchRun = true;
		} else {
			mismatchRuns++;
			inMismatchRun = true;
		}
		int i = 1;
		while (i < Direction2.ALL.length) {
			nx = sx + Direction2.ALL[i].offsetX();
			ny = sy + Direction2.ALL[i].offsetY(sx);
			boolean isMatch = this.isInBounds(nx, ny) && this.tileAt(nx, ny).index == baseIdx;
			if (isMatch) {
				if (inMismatchRun) {
					matchRuns++;
					inMatchRun = true;
					inMismatchRun = false;
				}
			} else {
				if (inMatchRun) {
					mismatchRuns++;
					inMismatchRun = true;
					inMatchRun = false;
				}
			}
			++i;
		}
		// Runs are not joined across the end and start of the direction list: for neighbours
		// M,N,M,N,N,N the counts are 2 and 2, giving true, but for M,N,N,N,N,M they are 2 and 1,
		// giving false.
		return matchRuns >= 2 && mismatchRuns >= 2;
	}

	/**
	 * Searches outward along sweepDir, branching at each step into sweepDir and its clockwise
	 * turn, for a tile whose town info equals type, which must be non-null. A reach of r inspects
	 * tiles up to r + 1 steps away: with reach 0 only the adjacent tile is checked, since
	 * nextReach becomes -1. The number of calls can double with each step of reach.
	 */
	public final boolean isConnectedWithin(int x, int y, final int reach, final Species type, final Direction2 sweepDir) {
		if (!this.hasNeighborAt(x, y, sweepDir)) {
			return false;
		}
		Tile neighbor = this.neighborAt(x, y, sweepDir);
		if (type.equals(neighbor.getTownInfo())) {
			return true;
		}
		final int nextReach = reach - 1;
		if (nextReach < 0) {
			return false;
		}
		x = neighbor.position.x;
		y = neighbor.position.y;
		// Both branches get the same remaining budget; the clockwise branch widens the search into
		// a wedge instead of a straight line.
		return this.isConnectedWithin(x, y, nextReach, type, sweepDir) || this.isConnectedWithin(x, y, nextReach, type, sweepDir.clockwise);
	}

	/**
	 * The origin tile itself counts as within reach. Otherwise each direction starts its own wedge
	 * search, and because isConnectedWithin looks one step past its budget, a reach of 1 finds
	 * matches up to two steps away, while a reach of 0 or less checks only the origin.
	 */
	public final boolean isWithinReach(final Coordinate origin, final int reach, final Species type) {
		final int ox = origin.x;
		final int oy = origin.y;
		if (type.equals(this.tileAt(ox, oy).getTownInfo())) {
			return true;
		}
		int i = 0;
		while (reach > 0 && i < Direction2.ALL.length) {
			if (this.isConnectedWithin(ox, oy, reach, type, Direction2.ALL[i])) {
				return true;
			}
			++i;
		}
		return false;
	}

	/**
	 * A border is a water tile with at least one land neighbour; isCoastal is the land-side
	 * counterpart.
	 */
	public final boolean isBorder(final int x, final int y) {
		if (!this.tileAt(x, y).terrain.isWater()) {
			return false;
		}
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			final Direction2 dir = Direction2.ALL[i];
			if (this.hasNeighborAt(x, y, dir) && this.neighborAt(x, y, dir).terrain.isLand()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts pieces with a civ part. Once cached, later calls return the stored value, whatever
	 * World is passed.
	 */
	public final int countSettlements(final World reg) {
		if (this.cachedFlagged < 0) {
			int count = 0;
			for (int i = 0; i < reg.getPieceCount(); ++i) {
				if (reg.getPieceAt(i).hasCiv) {
					++count;
				}
			}
			this.cachedFlagged = count;
		}
		return this.cachedFlagged;
	}

	/**
	 * Counts moving pieces whose own.city is set, cached the same way.
	 */
	public final int countPins(final World reg) {
		if (this.cachedOwned < 0) {
			int count = 0;
			for (int i = 0; i < reg.getPieceCount(); ++i) {
				final unit.Unit pin = reg.getPieceAt(i);
				if (pin.hasMov && pin.own.city != null) {
					++count;
				}
			}
			this.cachedOwned = count;
		}
		return this.cachedOwned;
	}

	/**
	 * Adds civ.share over pieces with a civ part. A total of zero is also stored, so it is not
	 * recomputed.
	 */
	public final int sumCapacity(final World reg) {
		if (this.cachedSize < 0) {
			int total = 0;
			for (int i = 0; i < reg.getPieceCount(); ++i) {
				final unit.Unit pin = reg.getPieceAt(i);
				if (pin.hasCiv) {
					total += pin.civ.share;
				}
			}
			this.cachedSize = total;
		}
		return this.cachedSize;
	}

	// A sea tile takes the first non-zero index of an adjacent land tile when requested.
	public final int resolveElevation(final Tile t, final boolean sea) {
		if (!sea || t.terrain.isLand()) {
			return t.index;
		}
		final Coordinate pos = t.position;
		final int x = pos.x;
		final int y = pos.y;
		// Directions are tried in array order, so when several land neighbours qualify, the first
		// one in Direction2.ALL wins. Neighbours whose index is zero are skipped.
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			final Tile neighbor = this.neighborAt(x, y, Direction2.ALL[i]);
			if (neighbor != null && neighbor.terrain.isLand() && neighbor.index != 0) {
				return neighbor.index;
			}
		}
		return t.index;
	}

	/**
	 * A piece standing on water gets the index of a nonzero land neighbour through
	 * resolveElevation; on land it gets its own tile's index.
	 */
	public final int elevationOf(final unit.Unit pin) {
		return this.elevationAt(pin.posComp.getPosition(), pin.posComp.getTile().terrain.isWater());
	}

	public final int elevationAt(final Coordinate pos, final boolean sea) {
		final Tile t = this.tileAt(pos.x, pos.y);
		return this.resolveElevation(t, sea);
	}

	/**
	 * Counts tiles for which canBeOwned holds, not isLand, scanning width * height tiles once and
	 * caching the result.
	 */
	public final int countLandTiles() {
		if (this.cachedLandCount < 0) {
			final int w = this.width;
			final int h = this.height;
			int count = 0;
			for (int y = 0; y < h; ++y) {
				for (int x = 0; x < w; ++x) {
					if (this.tileAt(x, y).canBeOwned()) {
						++count;
					}
				}
			}
			this.cachedLandCount = count;
		}
		return this.cachedLandCount;
	}

	/**
	 * Returns null outside the map instead of throwing, so callers that may step off an edge test
	 * bounds or null first.
	 */
	public final Tile tileAt(final int x, final int y) {
		return this.isInBounds(x, y) ? this.tiles[y * this.width + x] : null;
	}

	public final Tile tileAt(final Coordinate pos) {
		return this.tileAt(pos.x, pos.y);
	}

	// The horizontal offset wraps around on wrapping maps.
	public final Tile neighborAt(final int x, final int y, final Direction2 dir) {
		// With width 10 on a wrapping map, x = 9 and offsetX 1 give floorMod(10, 10) = 0. offsetY
		// still uses the unwrapped x, and an off-map row yields null.
		final int nx = this.wrapping ? Math.floorMod(x + dir.offsetX(), this.width) : x + dir.offsetX();
		final int ny = y + dir.offsetY(x);
		return this.tileAt(nx, ny);
	}

	/**
	 * Compares terrain with WATER exactly rather than calling isWater, and is not cached, so every
	 * call scans the whole map.
	 */
	public final int countWaterTiles() {
		final int w = this.width;
		final int h = this.height;
		final Tile.Terrain wanted = Tile.Terrain.WATER;
		int count = 0;
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				if (this.tileAt(x, y).terrain == wanted) {
					++count;
				}
			}
		}
		return count;
	}

	/**
	 * hasNeighborAt is tested first, so off-map directions are skipped; the result ranges from
	 * zero to the length of Direction2.ALL.
	 */
	public final int countAdjacentWater(final Coordinate pos) {
		final Tile.Terrain wanted = Tile.Terrain.WATER;
		int count = 0;
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			final Direction2 dir = Direction2.ALL[i];
			if (this.hasNeighborAt(pos.x, pos.y, dir) && this.neighborAt(pos.x, pos.y, dir).terrain == wanted) {
				++count;
			}
		}
		return count;
	}

	/**
	 * Same walk as countAdjacentWater, matching the RIVER feature instead of terrain.
	 */
	public final int countAdjacentRivers(final Coordinate pos) {
		final Tile.Feature wanted = Tile.Feature.RIVER;
		int count = 0;
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			final Direction2 dir = Direction2.ALL[i];
			if (this.hasNeighborAt(pos.x, pos.y, dir) && this.neighborAt(pos.x, pos.y, dir).feature == wanted) {
				++count;
			}
		}
		return count;
	}

	// A border tile belongs to the owner holding the most of its neighbours.
	public final Unit dominantRegion(final int x, final int y) {
		final Tile t = this.tileAt(x, y);
		// Tiles that are not borders report their own owner directly.
		if (!this.isBorder(x, y)) {
			return t.owner;
		}
		Unit best = null;
		int bestCount = 0;
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			// Candidate owners come from in-bounds neighbours, found without horizontal wrapping.
			final int cx = x + Direction2.ALL[i].offsetX();
			final int cy = y + Direction2.ALL[i].offsetY(x);
			if (this.isInBounds(cx, cy) && this.tileAt(cx, cy).hasOwner()) {
				final Unit candidate = this.tileAt(cx, cy).owner;
				// The current leader is not recounted, but another owner is counted again each
				// time it reappears.
				if (best == candidate) {
					continue;
				}
				int matches = 0;
				for (int j = 0; j < Direction2.ALL.length; ++j) {
					final int nx = x + Direction2.ALL[j].offsetX();
					final int ny = y + Direction2.ALL[j].offsetY(x);
					if (this.isInBounds(nx, ny) && this.tileAt(nx, ny).owner == candidate) {
						++matches;
					}
				}
				// Only a strictly higher count replaces the leader, so ties go to the owner seen
				// first. Neighbour owners A,B,B,A,B give A 2 and then B 3, so B wins; if no
				// neighbour has an owner, the result is null.
				if (matches <= bestCount) {
					continue;
				}
				bestCount = matches;
				best = candidate;
			}
		}
		return best;
	}

	/**
	 * Uses the same wrapped coordinates as neighborAt, so a true result means neighborAt looks up
	 * an in-bounds position.
	 */
	public final boolean hasNeighborAt(final int x, final int y, final Direction2 dir) {
		final int nx = this.wrapping ? Math.floorMod(x + dir.offsetX(), this.width) : x + dir.offsetX();
		final int ny = y + dir.offsetY(x);
		return this.isInBounds(nx, ny);
	}

	/**
	 * The starting tile must be on the map; true for a land tile with at least one water
	 * neighbour.
	 */
	public final boolean isCoastal(final int x, final int y) {
		if (!this.tileAt(x, y).terrain.isLand()) {
			return false;
		}
		for (int i = 0; i < Direction2.ALL.length; ++i) {
			final Direction2 dir = Direction2.ALL[i];
			if (this.hasNeighborAt(x, y, dir) && this.neighborAt(x, y, dir).terrain.isWater()) {
				return true;
			}
		}
		return false;
	}

	public final boolean isCoastalAt(final Coordinate pos) {
		return this.isCoastal(pos.x, pos.y);
	}

	public final boolean isBorderAt(final Coordinate pos) {
		return this.isBorder(pos.x, pos.y);
	}

	public final void setClimate(final CalendarDate climate) {
		this.climate = climate;
	}

	public final FrameLayer getFog() {
		return this.fog;
	}

	public final CalendarDate getClimate() {
		return this.climate;
	}

	/**
	 * Returns the same field as getClimate.
	 */
	public final CalendarDate getDate() {
		return this.climate;
	}

	public final int getHeight() {
		return this.height;
	}

	public final UsageStats getResources() {
		return this.resources;
	}

	public final Tile getTile(final Coordinate pos) {
		return this.tileAt(pos.x, pos.y);
	}

	public final Tile getNeighbor(final Coordinate pos, final Direction2 dir) {
		return this.neighborAt(pos.x, pos.y, dir);
	}

	public final GameConfig getZones() {
		return this.zones;
	}

	public final int getWidth() {
		return this.width;
	}

	public final boolean isWrapping() {
		return this.wrapping;
	}

	public final boolean isInBounds(final int x, final int y) {
		return x >= 0 && y >= 0 && x < this.width && y < this.height;
	}

	public final boolean hasNeighbor(final Coordinate pos, final Direction2 dir) {
		return this.hasNeighborAt(pos.x, pos.y, dir);
	}

	public static final class Serializer extends ContextSerializer {

		@Override
		public final int getTypeId() {
			return 2;
		}

		@Override
		public final void writeBody(final ControlWriter writer, final Object state, final Object value) throws IoException {
			final World reg = (World) state;
			final TileMap t = (TileMap) value;
			// The tile count comes first so the reader knows how many tiles follow.
			writer.writeInt(t.tiles.length);
			for (int i = 0; i < t.tiles.length; ++i) {
				Tile.SERIALIZER.write(writer, reg, t.tiles[i]);
			}
			writer.writeInt(t.width);
			writer.writeInt(t.height);
			writer.writeBoolean(t.wrapping);
			CalendarDate.SERIALIZER.write(writer, t.climate);
			GameConfig.serializer.write(writer, t.zones);
			Population.SERIALIZER.write(writer, t.nations);
			UsageStats.SERIALIZER.write(writer, reg, t.resources);
			writer.writeLimit(2);
			FrameLayer.SERIALIZER.write(writer, reg, t.fog);
			writer.writeLimit(1);
			RouteSet.SERIALIZER.write(writer, reg, t.slots);
		}

		@Override
		public final Object readBody(final LookaheadReader reader, final Object state, final int version) {
			final World reg = (World) state;
			final TileMap t = new TileMap();
			final int tileCount = reader.readInt();
			// A negative count is rejected before any tile is read.
			if (tileCount < 0) {
				throw new IllegalArgumentException("Invalid tile count: " + tileCount);
			}
			final ArrayList<Tile> readTiles = new ArrayList<>();
			for (int i = 0; i < tileCount; ++i) {
				readTiles.add((Tile) Tile.SERIALIZER.read(reader, reg));
			}
			t.tiles = readTiles.toArray(new Tile[0]);
			t.width = reader.readInt();
			t.height = reader.readInt();
			// The product is taken as a long so a large width times height cannot overflow int and
			// pass the check; for example 3 x 4 needs at least 12 tiles. Tiles beyond width *
			// height are allowed.
			if (t.width < 0 || t.height < 0 || (long) t.width * t.height > t.tiles.length) {
				throw new IllegalArgumentException("Invalid map size: " + t.width + "x" + t.height + " for " + t.tiles.length + " tiles");
			}
			t.wrapping = reader.readBoolean();
			t.climate = (CalendarDate) CalendarDate.SERIALIZER.read(reader);
			t.zones = (GameConfig) GameConfig.serializer.read(reader);
			t.nations = (Population) Population.SERIALIZER.read(reader);
			t.resources = (UsageStats) UsageStats.SERIALIZER.read(reader, reg);
			// Older data carries no fog layer.
			if (version >= 2) {
				t.fog = (FrameLayer) FrameLayer.SERIALIZER.read(reader, reg);
			} else {
				t.fog = FrameLayer.empty();
			}
			// Slots are read after fog in every version, matching the writer's order.
			t.slots = (RouteSet) RouteSet.SERIALIZER.read(reader, reg);
			return t;
		}
	}

	/**
	 * Rename costs: renaming one's own empire, and renaming another one.
	 */
	public static final class RenameCosts {
		/**
		 * Starting amounts for each new instance; the instance fields below can be changed
		 * afterwards.
		 */
		public static final int DEFAULT_OWN_COST = 50;
		public static final int DEFAULT_OTHER_COST = 100;

		public int ownCost = DEFAULT_OWN_COST;
		public int otherCost = DEFAULT_OTHER_COST;
	}
}

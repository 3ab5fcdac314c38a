/*
 * A map tile holding a position, terrain, optional feature, surface climate record, owner, town
 * and one unit slot per Direction. Changing the terrain, feature or a slot calls updateState,
 * which recomputes the surface terrain type and then the owner from the slots. setOwner moves the
 * slot units' output stats between the old and new owners' resource lists and resets their cached
 * values. The neighbour searches pick the most common owner or dominant slot among adjacent tiles
 * on the World board. equals and hashCode use the position alone.
 */
package app.config;

import app.error.UncheckedException;
import grid.Coordinate;
import grid.Direction;
import grid.Direction2;
import app.locale.SupportedLocale;
import app.model3.Requirement;
import unit.Unit;
import app.save.World;
import markup.Translations;

/**
 * Represents a tile on the map board.
 */
public final class Tile {

	public static final TileSerializer SERIALIZER = new TileSerializer();
	public Coordinate position;

	public climate.Tile surface;

	public Terrain terrain;

	public Tile.Feature feature;

	public app.model3.Unit owner;

	public climate.Slot town;

	/**
	 * Indexed by Direction ordinal, with length Direction.ALL.length. A null entry is an empty
	 * slot.
	 */
	public Unit[] slots;

	/**
	 * Cleared by setOwner whenever the owner changes.
	 */
	public Unit dominantSlot;

	public String label;

	/**
	 * Starts at -1 for tiles from create.
	 */
	public short index;

	/**
	 * Builds an unlabelled water tile at (x, y) with no feature, owner or town, and an equatorial,
	 * unrevealed surface. updateState then raises humidity to 100 and finds neither land nor an
	 * active slot, so the owner stays null.
	 */
	public static Tile create(int x, int y) {
		Tile.Terrain terrain = Tile.Terrain.WATER;

		Tile tile = new Tile();
		tile.terrain = terrain;
		tile.feature = null;
		tile.label = null;

		Coordinate position = Coordinate.at(x, y);
		tile.position = position;
		tile.index = -1;

		climate.Tile surface = new climate.Tile();
		surface.owner = climate.Climate.EQUATORIAL;
		surface.elevation = 0;
		surface.humidity = 0;
		surface.terrain = climate.Tile.TerrainType.WATER;
		surface.revealed = false;

		tile.surface = surface;
		tile.owner = null;
		tile.town = null;

		tile.slots = new Unit[Direction.ALL.length];

		tile.updateState();
		return tile;
	}

	/**
	 * Does nothing when the owner is unchanged. A non-null owner requires canBeOwned, so
	 * updateState must set the surface terrain before it calls this.
	 */
	public final void setOwner(app.model3.Unit newOwner) {
		if (newOwner != this.owner) {
			if (newOwner != null && !this.canBeOwned()) {
				throw new UncheckedException("We cannot assign an owner to a water tile.");
			}
			this.dominantSlot = null;
			// The old owner loses the output stat of every slot unit with hasOut, and its score,
			// rank, tile and territory caches are reset before refreshTerritory runs. The new
			// owner then gains the same stats.
			if (this.owner != null) {
				for (Direction direction : Direction.ALL) {
					Unit unit = this.getSlot(direction);
					if (unit != null && unit.hasOut) {
						this.owner.resources.remove(unit.outBlueprint.stat);
					}
				}
				this.owner.cachedScore = -1;
				this.owner.cachedRank = -1;
				this.owner.cachedTiles.clear();
				this.owner.cacheValid = false;
				this.owner.cachedTerritory = -1;
				this.owner.refreshTerritory();
			}
			this.owner = newOwner;
			if (newOwner != null) {
				for (Direction direction : Direction.ALL) {
					Unit unit = this.getSlot(direction);
					if (unit != null && unit.hasOut) {
						this.owner.resources.add(unit.outBlueprint.stat);
					}
				}
				this.owner.cachedScore = -1;
				this.owner.cachedRank = -1;
				this.owner.cachedTiles.clear();
				this.owner.cacheValid = false;
				this.owner.cachedTerritory = -1;
				this.owner.refreshTerritory();
			}
		}
	}

	public final void setSlot(Direction direction, Unit unit) {
		// The old unit's output stat is removed from the owner before the slot is overwritten, and
		// the new unit's is added after. Without this pairing the owner's resources would drift.
		if (this.slots[direction.ordinal()] != null && this.slots[direction.ordinal()].hasOut && this.hasOwner()) {
			this.owner.resources.remove(this.slots[direction.ordinal()].outBlueprint.stat);
		}
		this.slots[direction.ordinal()] = unit;
		if (this.slots[direction.ordinal()] != null && this.slots[direction.ordinal()].hasOut && this.hasOwner()) {
			this.owner.resources.add(this.slots[direction.ordinal()].outBlueprint.stat);
		}
		// updateState may then change the owner, and setOwner moves the current slots' stats to
		// the new owner.
		this.updateState();
	}

	public final void setTerrain(Tile.Terrain terrain) {
		this.terrain = terrain;
		this.updateState();
	}

	/**
	 * A tile counts as occupied when it is land, or water with a slot whose unit has hasCiv.
	 * Occupied water becomes WATER_DENIZEN and empty water becomes WATER, both with humidity 100.
	 * Land becomes EARTH and keeps its humidity.
	 */
	public final void updateState() {
		boolean occupied = this.terrain.isLand();
		if (!occupied) {
			occupied = this.hasActiveSlot();
		}

		if (this.terrain.isWater()) {
			if (occupied) {
				climate.Tile surface = this.surface;
				climate.Tile.TerrainType type = climate.Tile.TerrainType.WATER_DENIZEN;
				surface.humidity = 100;
				surface.terrain = type;
			}
			else {
				climate.Tile surface = this.surface;
				climate.Tile.TerrainType type = climate.Tile.TerrainType.WATER;
				surface.humidity = 100;
				surface.terrain = type;
			}
		}
		else {
			climate.Tile surface = this.surface;
			climate.Tile.TerrainType type = climate.Tile.TerrainType.EARTH;
			surface.terrain = type;
		}

		// Every civ slot in Direction order calls setOwner, so the last one wins. A land tile with
		// no civ slot keeps its current owner, and an unoccupied water tile loses its owner.
		if (occupied) {
			for (Direction direction : Direction.ALL) {
				Unit unit = this.getSlot(direction);
				if (unit != null && unit.hasCiv) {
					this.setOwner(unit.own.city);
				}
			}
		}
		else {
			this.setOwner(null);
		}
	}

	/**
	 * Only a plain WATER surface refuses an owner, so water with a civ slot (WATER_DENIZEN) can be
	 * owned.
	 */
	public final boolean canBeOwned() {
		return this.surface.terrain != climate.Tile.TerrainType.WATER;
	}

	@Override
	public final boolean equals(Object value) {
		if (value == null) {
			return false;
		}
		if (value instanceof Tile) {
			Tile other = (Tile)value;
			// Tiles are equal when their positions match, in step with hashCode.
			return this.position.isSame(other.position);
		}

		return false;
	}

	/**
	 * Returns the species of the town on the tile, if any.
	 *
	 * @return species, or null if there is no town
	 */
	public final climate.Species getTownInfo() {
		climate.Slot town = this.town;
		if (town != null) {
			return town.species;
		}
		return null;
	}

	/**
	 * For an unowned water tile, picks the owner holding the most neighbouring tiles.
	 */
	public final app.model3.Unit findDominantOwner(World state) {
		app.model3.Unit result = this.owner;
		if (result == null && this.terrain.isWater()) {
			TileMap map = state.board;
			short x = this.position.x;
			short y = this.position.y;
			int bestCount = 0;
			// Each owned neighbour's owner is counted over all Direction2 neighbours, and only a
			// strictly higher count replaces the best. With neighbour owners A, B, A, A wins with
			// 2, and a tie keeps the owner found first. The vertical offset depends on the column
			// x.
			for (int i = 0; i < Direction2.ALL.length; ++i) {
				int neighbourX = Direction2.ALL[i].offsetX() + x;
				int neighbourY = Direction2.ALL[i].offsetY(x) + y;
				if (map.isInBounds(neighbourX, neighbourY) && map.tileAt(neighbourX, neighbourY).hasOwner()) {
					app.model3.Unit candidate = map.tileAt(neighbourX, neighbourY).owner;
					if (candidate != result) {
						int count = 0;
						for (int j = 0; j < Direction2.ALL.length; ++j) {
							int otherX = Direction2.ALL[j].offsetX() + x;
							int otherY = Direction2.ALL[j].offsetY(x) + y;
							if (map.isInBounds(otherX, otherY) && map.tileAt(otherX, otherY).owner == candidate) {
								++count;
							}
						}

						if (count > bestCount) {
							result = candidate;
							bestCount = count;
						}
					}
				}
			}
		}
		return result;
	}

	public final Unit getSlot(Direction direction) {
		return this.slots[direction.ordinal()];
	}

	/**
	 * Returns the first slot in Direction.ALL order whose unit has hasCiv, or null.
	 */
	public final Unit findActiveSlot() {
		for (Direction direction : Direction.ALL) {
			Unit unit = this.slots[direction.ordinal()];
			if (unit != null && unit.hasCiv) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * For a water tile without a dominant slot, picks the one most common among the neighbouring tiles.
	 */
	public final Unit findDominantSlot(World state) {
		Unit result = this.dominantSlot;
		if (result == null && this.terrain.isWater()) {
			TileMap map = state.board;
			short x = this.position.x;
			short y = this.position.y;
			int bestCount = 0;
			for (int i = 0; i < Direction2.ALL.length; ++i) {
				int neighbourX = Direction2.ALL[i].offsetX() + x;
				int neighbourY = Direction2.ALL[i].offsetY(x) + y;
				if (map.isInBounds(neighbourX, neighbourY) && map.tileAt(neighbourX, neighbourY).dominantSlot != null) {
					Unit candidate = map.tileAt(neighbourX, neighbourY).dominantSlot;
					if (candidate != result) {
						int count = 0;
						for (int j = 0; j < Direction2.ALL.length; ++j) {
							int otherX = Direction2.ALL[j].offsetX() + x;
							int otherY = Direction2.ALL[j].offsetY(x) + y;
							if (map.isInBounds(otherX, otherY) && map.tileAt(otherX, otherY).dominantSlot == candidate) {
								++count;
							}
						}

						if (count > bestCount) {
							result = candidate;
							bestCount = count;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first slot unit with hasMov and hasCiv false and hasArm and hasOwn true, or
	 * null.
	 */
	public final Unit findBuildableSlot() {
		for (Direction direction : Direction.ALL) {
			Unit unit = this.slots[direction.ordinal()];
			if (unit != null && !unit.hasMov && !unit.hasCiv && unit.hasArm && unit.hasOwn) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * The name is chosen in order: the town's text, then the translated feature, then the
	 * translated terrain.
	 */
	public final String getDisplayName() {
		SupportedLocale.getDefault();
		String name = null;
		if (this.hasTown()) {
			name = this.town.toString();
		}

		if (this.hasFeature() && name == null) {
			name = this.feature.toString();
		}

		if (name == null) {
			name = this.terrain.toString();
		}

		return name;
	}

	public final boolean hasNonPlantFeature() {
		Tile.Feature feature = this.feature;
		return feature != null && !feature.plant;
	}

	@Override
	public final String toString() {
		SupportedLocale locale = SupportedLocale.getDefault();
		// A labelled tile prints as its position followed by the translated label in parentheses.
		if (this.label != null) {
			return this.position.toString() + " (" + Translations.translateWith(locale, this.label) + ")";
		}

		return this.position.toString();
	}

	/**
	 * A null actor matches only an unowned tile. Otherwise actor.equals decides.
	 */
	public final boolean isOwnedBy(app.model3.Unit actor) {
		if (actor == null) {
			return this.owner == null;
		}
		return actor.equals(this.owner);
	}

	/**
	 * Counts any non-null slot, whatever its unit's flags.
	 */
	public final boolean hasAnySlot() {
		for (Direction direction : Direction.ALL) {
			if (this.slots[direction.ordinal()] != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reruns updateState, which may reassign the owner from the slots. setLabel and setTown do
	 * not.
	 */
	public final void setFeature(Tile.Feature feature) {
		this.feature = feature;
		this.updateState();
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * A disabled requirement returns false without evaluating its condition.
	 */
	public final boolean meetsRequirement(World state, Requirement requirement) {
		return requirement.enabled && requirement.condition.isMetAt(state, this);
	}

	public final Tile.Feature getFeature() {
		return this.feature;
	}

	public final climate.Slot getTown() {
		return this.town;
	}

	public final Coordinate getPosition() {
		return this.position;
	}

	public final app.model3.Unit getOwner() {
		return this.owner;
	}

	@Override
	public final int hashCode() {
		return this.position.hashCode();
	}

	public final Tile.Terrain getTerrain() {
		return this.terrain;
	}

	public final climate.Tile getSurface() {
		return this.surface;
	}

	public final boolean hasFeature() {
		return this.feature != null;
	}

	public final boolean hasTown() {
		return this.town != null;
	}

	public final boolean hasOwner() {
		return this.owner != null;
	}

	public final boolean hasActiveSlot() {
		return this.findActiveSlot() != null;
	}

	public final boolean hasBuildableSlot() {
		return this.findBuildableSlot() != null;
	}

	public final boolean isVisible() {
		return this.surface.revealed;
	}

	public final void setTown(climate.Slot town) {
		this.town = town;
	}

	/**
	 * Constructor arguments run name, displayName, shortName, then the plant, water and blocking
	 * flags. The four flora entries are plants, RIVER is water, and the hill, rock and fire
	 * entries block.
	 */
	public enum Feature {

		FLORA_PINE("Pines", "Pines[i18n]: Pines", "Pines[i18n]: Pines", true, false, false),

		FLORA_PINE_DENSE("PinesDense", "PinesDense[i18n]: Pines (Dense)", "PinesP[i18n]: Pines+", true, false, false),

		FLORA_PALM("Palms", "Palms[i18n]: Palms", "Palms[i18n]: Palms", true, false, false),

		FLORA_PALM_DENSE("PalmsDense", "PalmsDense[i18n]: Palms (Dense)", "PalmsP[i18n]: Palms+", true, false, false),

		RIVER("River", "River[i18n]: River", "River[i18n]: River", false, true, false),

		BLOCK_HILL("Hill", "Hill[i18n]: Hill", "Hill[i18n]: Hill", false, false, true),

		BLOCK_ROCK("Rock", "Rock[i18n]: Rock", "Rock[i18n]: Rock", false, false, true),

		BLOCK_FIRE("Fire", "Volcano[i18n]: Volcano", "Volcano[i18n]: Volcano", false, false, true);

		public static final Feature[] VALUES = values();

		/**
		 * Case-insensitive match on name, e.g. "river" gives RIVER and "fire" gives BLOCK_FIRE.
		 * Null or an unknown name returns null.
		 */
		public static Tile.Feature fromName(String name) {
			if (name != null) {
				for (int i = 0; i < Tile.Feature.VALUES.length; ++i) {
					if (Tile.Feature.VALUES[i].name.equalsIgnoreCase(name)) {
						return Tile.Feature.VALUES[i];
					}
				}
			}
			return null;
		}

		@Override
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), this.displayName);
		}

		public final String name;

		public final String shortName;

		public final String displayName;

		public final boolean blocking;

		public final boolean plant;

		public final boolean water;

		Feature(String name, String displayName, String shortName, boolean plant, boolean water, boolean blocking) {
			this.name = name;
			this.displayName = displayName;
			this.shortName = shortName;
			this.plant = plant;
			this.water = water;
			this.blocking = blocking;
		}

		public final boolean isBlocking() {
			return this.blocking;
		}

		public final boolean isPlant() {
			return this.plant;
		}

		public final boolean isWater() {
			return this.water;
		}
	}

	/**
	 * Constructor arguments are id, displayName, land and vegetated. Only the two grass entries
	 * are vegetated.
	 */
	public enum Terrain {

		WATER("Water", "Water[i18n]: Water", false, false),

		EARTH_PLAIN("Earth", "Earth[i18n]: Earth", true, false),

		EARTH_GRASS("Grass", "Grass[i18n]: Grass", true, true),

		EARTH_GRASS_SPARSE("GrassSparse", "GrassBRCSparseBRC[i18n]: Grass (sparse)", true, true);

		public static final Terrain[] VALUES = values();

		/**
		 * Case-insensitive match on id, e.g. "grass" gives EARTH_GRASS. Null or an unknown id
		 * returns null.
		 */
		public static Tile.Terrain fromName(String name) {
			if (name != null) {
				for (int i = 0; i < Tile.Terrain.VALUES.length; ++i) {
					if (Tile.Terrain.VALUES[i].id.equalsIgnoreCase(name)) {
						return Tile.Terrain.VALUES[i];
					}
				}
			}
			return null;
		}

		@Override
		public final String toString() {
			return Translations.translateWith(SupportedLocale.getDefault(), this.displayName);
		}

		public final String displayName;

		public final String id;

		public final boolean land;

		public final boolean vegetated;

		Terrain(String id, String displayName, boolean land, boolean vegetated) {
			this.id = id;
			this.displayName = displayName;
			this.land = land;
			this.vegetated = vegetated;
		}

		/**
		 * Compares against WATER rather than reading the land field, which gives the same answer
		 * for all four constants.
		 */
		public final boolean isLand() {
			return this != Tile.Terrain.WATER;
		}

		public final boolean isVegetated() {
			return this.vegetated;
		}

		public final boolean isWater() {
			return this == Tile.Terrain.WATER;
		}
	}
}

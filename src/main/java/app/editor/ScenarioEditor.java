/*
 * Edits a MapData that holds one base world plus an ordered list of scenarios, each owning its own
 * World map. getMapAt numbers these maps 0 for the base world and 1..n for the scenarios, and the
 * tile, board, resize, league-removal and nation-removal edits loop over every one so all maps
 * stay in step. currentIndex picks the scenario being viewed (-1 means the base world) and
 * selectedIndex picks a unit inside it. Each changed map goes through applyToMap, which runs
 * WorldUpdater only while renderEnabled is set. Most mutators end with refresh, which stamps the
 * modification time and points every map's info back at the state.
 */
package app.editor;

import account.UserId;
import app.config.Tile;
import app.config.TileMap;
import app.contact3.PackUri;
import app.error.ServerException;
import app.error.UncheckedException;
import app.ids.Index;
import app.image.AbstractBitmap;
import app.log2.Log2;
import app.model3.CellGrid;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Unit;
import app.movie.PictImage;
import app.page.MapData;
import app.page.MapData2;
import app.page.Scenario;
import app.city.City;
import app.render3.MapRenderer;
import app.render3.Frames;
import app.runtime.AppRegistry;
import app.save.World;
import app.store2.ObjectList;
import app.store2.SizedBitSet;
import app.time.Session;
import app.version.SimpleVersion;
import app.view.ViewFilter;
import app.vfs.VfsNode;
import climate.Climate;
import grid.Direction;
import graphics.Surface;
import app.resource.Resources;

public final class ScenarioEditor extends com.android.billingclient.api.TextConverter implements ViewFilter {

	public VfsNode mapSettings;
	public final MapData state;
	/**
	 * While false, applyToMap skips WorldUpdater, so edits change the data without re-running the
	 * world update.
	 */
	public boolean renderEnabled;
	/**
	 * Scenario index into state, not a getMapAt index; -1 means no scenario, so getWorld falls
	 * back to the base world and getCurrentScenario returns null. getCurrentMap, setInteractive,
	 * setDisplayOptions, refreshObjects and moveScenario index with it directly and assume it
	 * names a scenario.
	 */
	public int currentIndex;
	/**
	 * Position of the selected unit in the current scenario map, read back through getUnitAt; -1
	 * means nothing is selected. addScenario resets it so a selection never carries over to the
	 * new scenario.
	 */
	public int selectedIndex;
	public final ViewFilter.AllVisible defaultCommands;
	/**
	 * getVisibility hands out this rule while a unit is selected and defaultCommands otherwise.
	 */
	public final ViewFilter.RestrictedVisibility selectedCommands;

	public ScenarioEditor(MapData state, VfsNode mapSettings) {
		this.state = state;
		this.mapSettings = mapSettings;
		this.renderEnabled = true;
		this.currentIndex = -1;
		this.selectedIndex = -1;
		this.defaultCommands = new ViewFilter.AllVisible();
		this.selectedCommands = new ViewFilter.RestrictedVisibility(this);
	}

	/**
	 * Appends a new scenario and makes it current. With byCopying, the current scenario's map is
	 * copied and its author kept, so a scenario must be current. Otherwise the base world is
	 * copied and owned by the map's origin user. In both cases the id comes from
	 * state.extras.next().
	 */
	public void addScenario(boolean byCopying) {
		MapData state = this.state;
		if (byCopying) {
			Scenario scenario = getCurrentScenario();
			Scenario copy = Scenario.create(state.extras.next(), scenario.author, scenario.name + " (copy)", null, null, World.worldCache.copy(scenario.map));
			state.scenarios.add(copy);
		}
		else {
			UserId owner = state.info.origin;
			// The number is taken with peek before next() draws the id on the following line.
			String name = "Scenario " + state.extras.peek().value;
			Scenario initial = Scenario.create(state.extras.next(), owner, name, null, null, World.worldCache.copy(state.info.world));
			state.scenarios.add(initial);
		}
		this.selectedIndex = -1;
		// The new scenario was appended, so it is the last one; with three scenarios present,
		// currentIndex becomes 2.
		currentIndex = state.getScenarioCount() - 1;
		// Runs after currentIndex moves, so getCurrentScenario here is the new scenario and the
		// description carries its id.
		state.getScenario(currentIndex).description = "Scenario " + getCurrentScenario().id.value + " description.";
		refresh();
	}

	/**
	 * Only pieces with hasCiv are touched. The share is recomputed against the current scenario
	 * map first, because the civ level is then looked up from that new share through the
	 * blueprint; happiness is set to a fixed 80.
	 */
	public void updatePlanner(unit.Unit piece) {
		if (piece.hasCiv) {
			World map = state.getScenario(currentIndex).map;
			piece.civ.updateShare(map, 50000);
			City planner = piece.civ;
			planner.setCivLevel(piece.civBlueprint.levelForCount(planner.share));
			piece.civ.setHappiness(80);
		}
	}

	/**
	 * Builds a 160x120 icon for every scenario. currentIndex is moved to each scenario in turn so
	 * getWorld renders that scenario's map, and it is restored at the end.
	 */
	public void renderScenarioIcons() {
		int initialIndex = currentIndex;
		int i;
		MapData state = this.state;
		for (i = 0; i < state.getScenarioCount(); i++) {
			Scenario s = state.getScenario(i);
			this.currentIndex = i;
			int dw, dh;
			// Fit the map into a 160x120 thumbnail, keeping its aspect ratio
			TileMap board = getWorld().board;
			// r is the height the map takes at width 160. For a 100x100 board, r = 160 >= 120, so
			// the map is drawn 160 across and 160 high and shifted up by (160-120)/2 = 20. For
			// 100x50, r = 80 < 120, so it is drawn 100*120/50 = 240 across and 120 high and
			// shifted left by 40. dh acts as the horizontal size and dw as the vertical one, as
			// the translate shows. A zero width or height makes the integer division throw.
			int r = board.height * 160 / board.width;
			if (r >= 120) {
				dh = 160;
				dw = r;
			}
			else {
				dh = board.width * 120 / board.height;
				dw = 120;
			}
			Surface canvas = AppRegistry.getInstance().createSurface(160, 120, Resources.Rendition.SMOOTH);
			// Centres the oversized render by shifting it by half the overflow on each axis; one
			// of the two shifts is always zero.
			canvas.translate(-((dh - 160) / 2f), -((dw - 120) / 2f));
			MapRenderer.render(canvas, getWorld(), dh, dw, Frames.NATION, null, null, null, null, null, null);
			canvas.flush();
			s.scenarioIcon = PictImage.fromBitmap(canvas.readRegion(0, 0, canvas.getWidth(), canvas.getHeight()), PictImage.PictFormat.INT_PIXELY);
			canvas.release();
		}
		// Any failure loading the generator icon is only logged, so the scenario icons built above
		// stay in place and currentIndex is still restored.
		if (state.randomGenerator != null) {
			try {
				VfsNode imageFile = AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_generate.png");
				AbstractBitmap image = AppRegistry.getInstance().loadBitmap(imageFile);
				state.randomGenerator.sizeSpec = PictImage.fromBitmap(image, PictImage.PictFormat.INT_SMOOTH);
			}
			catch (Exception e) {
				Log2.errorCause("Error loading generator image.", e);
			}
		}
		this.currentIndex = initialIndex;
		refresh();
	}

	/**
	 * Re-runs the world update for the current scenario map only, with all set to false.
	 */
	public void refreshObjects() {
		applyToMap(state.getScenario(currentIndex).map, false);
		refresh();
	}

	/**
	 * A null id clears the selection. Otherwise the actor with that id is looked up in the current
	 * scenario map and its index is stored.
	 */
	public void selectItem(Index selected) {
		if (selected == null) {
			selectedIndex = -1;
		}
		else {
			int scenId = currentIndex;
			MapData scene = state;
			selectedIndex = scene.getScenario(scenId).map.indexOfActor(scene.getScenario(scenId).map.getActorById(selected));
		}
	}

	@Override
	public app.page.World getMap() {
		return state.config;
	}

	/**
	 * Sets the tutorial flag on the current scenario map, then refreshes every unit's status with
	 * the inverse flag. Vision is recomputed afterwards, so it is built from the already refreshed
	 * statuses.
	 */
	public void setInteractive(boolean interactive) {
		int sIndex = this.currentIndex;
		MapData state = this.state;
		state.getScenario(sIndex).map.options.tutorialEnabled = interactive;
		int idx = 0;
		while (idx < state.getScenario(currentIndex).map.getUnitCount()) {
			state.getScenario(currentIndex).map.getUnitAt(idx).status.refresh(state.getScenario(currentIndex).map, !interactive);
			idx += 1;
		}
		state.getScenario(currentIndex).map.updateAllVision();
		refresh();
	}

	/**
	 * Only the current scenario map changes; unlike the tile edits, the base world and other
	 * scenarios keep their flags.
	 */
	public void setDisplayOptions(boolean grid, boolean borders, boolean names, boolean worldType, boolean fog) {
		int sId = this.currentIndex;
		MapData state = this.state;
		state.getScenario(sId).map.options.allEnabledA = grid;
		state.getScenario(currentIndex).map.options.allEnabledB = borders;
		state.getScenario(currentIndex).map.options.allEnabledC = names;
		state.getScenario(currentIndex).map.options.allEnabledD = worldType;
		state.getScenario(currentIndex).map.options.legacyFlagO = fog;
		refresh();
	}

	/**
	 * Writes the same feature into tile (x, y) of every map, base world included, and re-applies
	 * each map; x and y must lie inside every board.
	 */
	public void setTerrainType(int x, int y, Tile.Feature feature) {
		int i = 0;
		while (i < getMapCount()) {
			getMapAt(i).board.tileAt(x, y).setFeature(feature);
			applyToMap(getMapAt(i), false);
			i += 1;
		}
		refresh();
	}

	/**
	 * Sets the same climate owner on tile (x, y) across all maps, re-applying each.
	 */
	public void setTileOverlay(int x, int y, Climate stage) {
		int i = 0;
		while (i < getMapCount()) {
			getMapAt(i).board.tileAt(x, y).surface.owner = stage;
			applyToMap(getMapAt(i), false);
			i += 1;
		}
		refresh();
	}

	@Override
	public ViewFilter.VisibilityRule getVisibility() {
		return (getSelectedRegion() != null ? selectedCommands : defaultCommands);
	}

	/**
	 * Same all-maps pattern as setTerrainType, for the tile's terrain.
	 */
	public void setTileTerrain(int x, int y, Tile.Terrain terrain) {
		int i = 0;
		while (i < getMapCount()) {
			getMapAt(i).board.tileAt(x, y).setTerrain(terrain);
			applyToMap(getMapAt(i), false);
			i += 1;
		}
		refresh();
	}

	/**
	 * Arguments are stored into each board's zones by position, not by name: width goes to
	 * baseCapacity, height to baseGrowth, wrapX to extraRulesEnabled, and so on. Every map, base
	 * world included, gets the same values.
	 */
	public void setTileProperties(int regionType, int width, int height, boolean wrapX, boolean wrapY, boolean fogOn, boolean cacheA, boolean cacheB, boolean cacheC) {
		int i = 0;
		while (i < this.getMapCount()) {
			this.getMapAt(i).board.zones.maxLimit = regionType;
			this.getMapAt(i).board.zones.baseCapacity = width;
			this.getMapAt(i).board.zones.baseGrowth = height;
			this.getMapAt(i).board.zones.extraRulesEnabled = wrapX;
			this.getMapAt(i).board.zones.eventsEnabled = wrapY;
			this.getMapAt(i).board.zones.fastModeEnabled = fogOn;
			this.getMapAt(i).board.zones.sandboxEnabled = cacheA;
			this.getMapAt(i).board.zones.advancementsEnabled = cacheB;
			this.getMapAt(i).board.zones.hardcoreMode = cacheC;
			applyToMap(getMapAt(i), false);
			i += 1;
		}
		refresh();
	}

	@Override
	public void release() {
		state.config.release();
	}

	/**
	 * Null when no scenario is current.
	 */
	public Scenario getCurrentScenario() {
		return currentIndex < 0 ? null : state.getScenario(currentIndex);
	}

	/**
	 * Unlike getWorld, this has no base-world fallback and expects a current scenario.
	 */
	public World getCurrentMap() {
		return state.getScenario(currentIndex).map;
	}

	/**
	 * Removes a league from the config and from every map, but only when no team in any map still
	 * uses it. All maps are checked before anything changes, so a failure leaves the config and
	 * maps untouched.
	 */
	public void removeLeague(Planet key) throws ServerException {
		MapData state = this.state;
		// Only maps still at version 1.0.0 may be changed.
		if (!state.identity.sameAs(SimpleVersion.ONE)) {
			throw new ServerException("Illegal action for LIVE-map. Modification not possible to preserve backwards-compatibility!");
		}
		int i = 0;
		while (i < getMapCount()) {
			World map = getMapAt(i);
			boolean unused = true;
			int j = 0;
			while (j < map.teams.list.size) {
				// Teams are matched by the league itself; the index and alliances below are keyed
				// by its id.
				if (((app.model3.Team) map.teams.getAt(j)).planet.equals(key)) {
					unused = false;
					break;
				}
				j += 1;
			}
			if (!unused) {
				throw new UncheckedException("League cannot be removed: still in use!");
			}
			i += 1;
		}
		app.page.World config = state.config;
		config.leagues.remove(key);
		config.leagueIndex.remove(key.id);
		i = 0;
		while (i < getMapCount()) {
			getMapAt(i).alliances.remove(key.id);
			i += 1;
		}
		refresh();
	}

	/**
	 * Same pattern as removeLeague, applied to nations: the check is against each unit's
	 * definition, and removal uses key.key.
	 */
	public void removeNation(Group key) throws ServerException {
		MapData state = this.state;
		// Only maps still at version 1.0.0 may be changed.
		if (!state.identity.sameAs(SimpleVersion.ONE)) {
			throw new ServerException("Illegal action for LIVE-map. Modification not possible to preserve backwards-compatibility!");
		}
		int i = 0;
		while (i < getMapCount()) {
			World map = getMapAt(i);
			boolean unused = true;
			int j = 0;
			while (j < map.actors.list.size) {
				if (((Unit) map.actors.getAt(j)).definition.equals(key)) {
					unused = false;
					break;
				}
				j += 1;
			}
			if (!unused) {
				throw new UncheckedException("Nation cannot be removed: still in use!");
			}
			i += 1;
		}
		app.page.World config = state.config;
		config.nations.remove(key);
		config.nationIndex.remove(key.key);
		i = 0;
		while (i < getMapCount()) {
			getMapAt(i).nations.remove(key.key);
			i += 1;
		}
		refresh();
	}

	/**
	 * Runs the full update (all = true) on every map; unlike the other mutators, it does not call
	 * refresh.
	 */
	public void applyAllMaps() {
		int i = 0;
		while (i < getMapCount()) {
			applyToMap(getMapAt(i), true);
			i += 1;
		}
	}

	// Index 0 is the base map, the scenarios' maps follow
	public World getMapAt(int idx) {
		return (idx == 0 ? state.info.world : state.getScenario(idx - 1).map);
	}

	@Override
	public World getWorld() {
		return (currentIndex >= 0 ? state.getScenario(currentIndex).map : state.info.world);
	}

	/**
	 * One more than the scenario count because index 0 is the base world; with 2 scenarios this is
	 * 3.
	 */
	public int getMapCount() {
		return state.getScenarioCount() + 1;
	}

	/**
	 * Needs both a current scenario and a selected unit; otherwise returns null.
	 */
	public Unit getSelectedRegion() {
		return (currentIndex >= 0 && selectedIndex >= 0 ? state.getScenario(currentIndex).map.getUnitAt(selectedIndex) : null);
	}

	/**
	 * Stores the pack key, hands the random generator a value produced by the serializer's copy,
	 * and relinks every map's info to the state.
	 */
	public void applyBundle(PackUri mapKey) {
		MapData state = this.state;
		state.mapKey = mapKey;
		state.info.world.info = state;
		if (state.randomGenerator != null) {
			MapData2 generator = state.randomGenerator;
			generator.seedGen = (PackUri) PackUri.serializer.copy(mapKey);
		}
		int i = 0;
		while (i < state.scenarios.size) {
			state.scenarios.get(i).map.info = state;
			i += 1;
		}
		refresh();
	}

	/**
	 * Stores the version and hands the generator a serializer copy. removeLeague and removeNation
	 * refuse to run once this is anything other than SimpleVersion.ONE.
	 */
	public void setVersion(SimpleVersion version) {
		MapData state = this.state;
		state.identity = version;
		state.info.world.info = state;
		if (state.randomGenerator != null) {
			MapData2 generator = state.randomGenerator;
			generator.timeline = (SimpleVersion) SimpleVersion.SERIALIZER.copy(version);
		}
		int i = 0;
		while (i < state.scenarios.size) {
			state.scenarios.get(i).map.info = state;
			i += 1;
		}
		refresh();
	}

	/**
	 * Called at the end of most edits. Touches updatedAt, rebuilds the generator's session from
	 * its millis, and points the base world and every scenario map back at this state through
	 * info.
	 */
	public void refresh() {
		MapData state = this.state;
		state.updatedAt.touch();
		state.info.world.info = state;
		if (state.randomGenerator != null) {
			MapData2 generator = state.randomGenerator;
			generator.resourceB = state.updatedAt != null ? new Session(state.updatedAt.millis) : null;
		}
		int i = 0;
		while (i < state.scenarios.size) {
			state.scenarios.get(i).map.info = state;
			i += 1;
		}
	}

	@Override
	public Unit getRules() {
		return getSelectedRegion();
	}

	/**
	 * Resizes every map, base world included, to width x height, and resets each unit's status
	 * grid to the new size with fresh cell sets. When clear is set, or the board shrinks on either
	 * axis, the affected tiles are emptied first: all of them, or only those outside the new
	 * bounds. Pieces in each direction slot are removed, the label is cleared, terrain is set to
	 * water, feature and town are cleared, and owner is cleared where ownable.
	 */
	public void resizeMaps(int width, int height, boolean clear) {
		int i = 0;
		while (i < getMapCount()) {
			World map = getMapAt(i);
			int j = 0;
			while (j < map.getUnitCount()) {
				CellGrid model = map.getUnitAt(j).status;
				model.width = width;
				model.height = height;
				model.knownCells = new SizedBitSet(width * height, true);
				model.visibleCells = new SizedBitSet(width * height, true);
				j += 1;
			}
			TileMap board = map.board;
			if (clear || width < board.width || height < board.height) {
				int y = 0;
				while (y < board.height) {
					int x = 0;
					while (x < board.width) {
						if (clear || x >= width || y >= height) {
							Tile field = board.tileAt(x, y);
							int di = 0;
							while (di < Direction.ALL.length) {
								unit.Unit eff = field.getSlot(Direction.ALL[di]);
								if (eff != null) {
									map.removePiece(eff);
								}
								di += 1;
							}
							field.label = null;
							field.setTerrain(Tile.Terrain.WATER);
							field.setFeature(null);
							if (field.canBeOwned()) {
								field.setOwner(null);
							}
							field.town = null;
						}
						x += 1;
					}
					y += 1;
				}
			}
			// Rebuilds the row-major tile array. Old tiles are read with the old board.width, so
			// width and height are updated only after the copy. For 4x3 to 5x2, tile (1,1) moves
			// from index 1+4*1 = 5 to 1+5*1 = 6, row 2 is dropped, and column 4 gets new tiles
			// from Tile.create.
			Tile[] refField = new Tile[width * height];
			int y = 0;
			while (y < height) {
				int x = 0;
				while (x < width) {
					if (x < board.width && y < board.height) {
						Tile field = board.tiles[x + board.width * y];
						refField[x + y * width] = field;
						field.dominantSlot = null;
					}
					else refField[x + y * width] = Tile.create(x, y);
					x += 1;
				}
				y += 1;
			}
			board.tiles = refField;
			board.width = width;
			board.height = height;
			applyToMap(getMapAt(i), false);
			i += 1;
		}
		refresh();
	}

	/**
	 * Moves the current scenario one place: earlier when x is true, later otherwise. currentIndex
	 * follows it, so from index 2 with x true the scenario lands at 1 and currentIndex becomes 1.
	 * A neighbour must exist in that direction.
	 */
	public void moveScenario(boolean x) {
		int i = this.currentIndex;
		MapData s = this.state;
		Scenario sc = s.scenarios.removeIndex(i);
		s.scenarios.insert((x ? i - 1 : i + 1), sc);
		if (x) this.currentIndex -= 1;
		else this.currentIndex += 1;
		refresh();
	}

	/**
	 * Moves a nation one place in the config list, only when a neighbour exists there. Its key is
	 * then moved one place the same way in the base world's nation order; scenario maps' orders
	 * are not touched.
	 */
	public void moveNation(Group nation, boolean up) {
		MapData state = this.state;
		app.page.World config = state.config;
		int idx = config.nations.indexOf(nation, false);
		if (up) {
			if (idx > 0) {
				config.nations.insert(idx - 1, config.nations.removeIndex(idx));
			}
		}
		else if (idx < config.nations.size - 1) {
			config.nations.insert(idx + 1, config.nations.removeIndex(idx));
		}
		ObjectList order = state.info.world.nations.list;
		idx = order.indexOf(nation.key, false);
		order.insert((up ? idx - 1 : idx + 1), order.removeIndex(idx));
		refresh();
	}

	public void applyMap(World world, boolean all) {
		applyToMap(world, all);
	}

	/**
	 * Single gate for world updates: the edits above route maps through here, and nothing happens
	 * while renderEnabled is false.
	 */
	public void applyToMap(World world, boolean all) {
		if (renderEnabled) {
			WorldUpdater.updateWorld(world, all);
		}
	}

}

/*
 * Provides an editor screen for tuning a loaded scenario: it holds the current ScenarioEditor,
 * binds four side panels to it and turns taps on the map into edits. attachGame builds a fresh
 * MapPanel whose listener routes each released tile to the placement or edit panel by the selected
 * part, then rebinds the panels, so it must run again whenever game changes. The constructor
 * registers an F1 listener that copies every name in the bundle to the clipboard; onLeave removes
 * it, unregisters from the status service and releases the editor. openScreen separately builds
 * the run dialog for a SimulationRunner.
 */
package app.battle;

import climate.Slot;
import climate.Species;
import app.config.Tile;
import app.config.TileMap;
import app.daemon.ManagerSetImpl;
import editor.CancelListener;
import editor.EditorPanel;
import editor.EditorTab;
import editor.RefreshingLabel;
import editor.RunAction;
import editor.StopAction;
import app.editor3.CoalitionPanel;
import app.editor3.DetailsPanel;
import app.editor3.EditObjectDialog;
import app.editor3.EditTileDialog2;
import app.editor3.PartEditPanel;
import app.editor3.ScenarioDetailsPanel;
import app.editor3.SimulationRunner;
import app.editor3.EditTileDialog;
import app.env.Clipboard;
import app.error.UncheckedException;
import app.factory.SceneHost;
import grid.Direction;
import grid.Coordinate;
import app.review.ReviewRegistry;
import input.Keyboard;
import app.keys.KeyCode;
import app.layout2.WeightedLinearLayout;
import app.log2.Log2;
import markup.Translations;
import ui.menu.TextMenu;
import app.menu3.Dropdown2;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.page.MapData;
import app.page.MapData2;
import app.render3.MapPanel;
import app.save.World;
import app.runtime.AppRegistry;
import app.runtime.TaskQueue;
import app.editor.ScenarioEditor;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import unit.Unit;
import unit.UnitType;

public final class TuningScreen extends EditorPanel {
	public static final int DEFAULT_INDEX = 0;

	/**
	 * The bundle listeners replace this from outside, releasing the old value first and then
	 * calling attachGame; null means no scenario is loaded.
	 */
	public ScenarioEditor game;

	public final Mode mode;
	/**
	 * Set only by the constructor; the bundle-load path passes true just for EDIT_INSPECT mode.
	 */
	public final boolean inspect;

	/**
	 * The constructor registers this listener and onLeave removes it, so the listener stays
	 * registered until the screen is left.
	 */
	public final Keyboard.KeyboardListener keyListener;

	/**
	 * attachGame uses all four panels directly, so each must be set before it first runs.
	 */
	public CoalitionPanel balancePanel;
	public PartEditPanel rulesPanel;
	public DetailsPanel placementPanel;
	public ScenarioDetailsPanel editPanel;

	public enum Mode {
		HOME,
		EDIT,
		EDIT_INSPECT
	}

	/**
	 * Opens with no editor, in EDIT mode, with inspect off.
	 */
	public TuningScreen() {
		this(null, Mode.EDIT, false);
	}

	/**
	 * Builds the simulation run dialog: a scrolling column with the runner's root panel and
	 * standings label sits above a bottom row of round selector, run button, round label and save
	 * button, all shown through the debug overlay with a CancelListener. The runner's
	 * settingsPanel, runButton, stopButton and label fields are filled in here.
	 */
	public static void openScreen(TuningScreen screen, SimulationRunner editor) {
		// Layout! (Vertical)
		final WeightedLinearLayout h = Layouts.verticalBoxWithGap(4);
		final WeightedLinearLayout sub = Layouts.verticalBoxWithGap(4);
		final FlingScroller topBar = new FlingScroller(Boolean.FALSE, sub);
		h.addLastChild(new PlainInsetLayout(topBar), true);
		sub.addLastChild(editor.rootPanel, false);
		sub.addLastChild(Layouts.spacerHeight(8), false);
		sub.addLastChild(Layouts.fill(editor.standingsLabel = new TextElement()), false);
		final WeightedLinearLayout sr = Layouts.horizontalBox();
		h.addLastChild(sr, false);

		editor.settingsPanel = new Dropdown2();

		// Entries 0 to 99 stand for 1 to 100 rounds, so for these entries the selected index plus
		// one is the round count.
		for (int i = 1; i <= 100; ++ i) {
			editor.settingsPanel.addItem(Translations.translateFormat("RoundsX[i18n]: Rounds: {0}", Integer.valueOf(i)), null, null);
		}
		// Training entries follow at indices 100 to 124, each showing i trainings and i times
		// stepMultiplier rounds; with a multiplier of 10, i = 3 reads as 3 trainings of 30 rounds.
		if (editor.withTrainings) {
			for (int i = 1; i <= 25; ++ i) {
				editor.settingsPanel.addItem(Translations.translateFormat("TrainingsXYRounds[i18n]: Tranings: {0} ({1} Rounds)", Integer.valueOf(i), Integer.valueOf(editor.stepMultiplier * i)), null, null);
			}
		}
		// Index 0, one round, is preselected.
		editor.settingsPanel.setSelectedIndex(0);
		sr.addLastChild(Layouts.sized(180, 0, editor.settingsPanel), false);
		editor.runButton = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("Run[i18n]: Run", new StringBuilder(), "..."));
		// Run starts enabled and highlighted, while Save starts disabled.
		editor.runButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
		editor.runButton.listener = new RunAction(editor);
		sr.addLastChild(Layouts.sized(120, 0, editor.runButton), false);
		sr.addLastChild(Layouts.spacerWidth(5), false);
		sr.addLastChild(Layouts.alignLeft(editor.roundLabel = new TextElement()), false);

		sr.addLastChild(Layouts.spacer(), true); // Filler
		sr.addLastChild(Layouts.alignLeft(Layouts.dimmedBox(new TextElement(androidx.activity.result.ScreenHelpers.appendTranslation("ActiveGame[i18n]: Active Game", new StringBuilder(), ": ")))), false);
		editor.stopButton = new Dropdown(Translations.translate("Save[i18n]: Save"));
		editor.stopButton.setEnabledState(EnabledState.DISABLED);
		editor.stopButton.listener = new StopAction(editor);

		sr.addLastChild(Layouts.sized(120, 0, editor.stopButton), false);

		final TextMenu menuPanel = new TextMenu();
		menuPanel.title = Translations.translate("AIRunnerBalancingAndFineTuning[i18n]: AI Runner: Balancing & Fine-Tuning");
		menuPanel.setContent(new RefreshingLabel(h));
		menuPanel.listener = new CancelListener(editor);
		Layouts.debugOverlay.show(menuPanel);
	}


	@Override
	public final void onLeave() {
		final ReviewRegistry[] layers = AppRegistry.ResourceAccess.getLayers();
		for (int i = 0; i < layers.length; ++ i) {
			layers[i].getClass();
		}
		((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().unregister(this);
		// Close game
		if (game != null) game.release();
		// Matches the registration in the constructor; without this removal the F1 handler would
		// keep firing after the screen is gone.
		if (keyListener != null) GameAccess.keyboard().removeListener(keyListener);
	}

	/**
	 * Opens the battle screen that plays the edited scenario on top of this one.
	 */
	public final void showScreen(final BattleScreen screen) {
		schedule(screen);
	}

	/**
	 * Leaves the editor for the given state, which takes over from this screen.
	 */
	public final void navigate(final TaskQueue.QueueItem state) {
		schedule(state);
	}

	/**
	 * After the maps of the game changed, rebinds every panel to it again.
	 */
	public final void update() {
		attachGame();
	}

	/**
	 * Rebuilds the map view and rebinds the panels to the current game. With a null game no map
	 * view is made, yet the panels are still bound to null and only the balance tab is shown.
	 */
	public final void attachGame() {
		if (game != null) {
			final MapPanel mapView = new MapPanel(game, new MapPanel.ViewportListener() {
				@Override
				public final void onTileReleased(Tile t, Unit u, boolean addOwner) {
					// Part index 0 edits terrain and scenery through the placement panel. Other
					// parts edit through the edit panel, except part 1 when the state has a random
					// generator, where taps do nothing.
					if (rulesPanel.partList.getSelectedIndex() == 0) {
						final DetailsPanel dp = placementPanel;
						// Releases that hit no tile are ignored.
						if (t != null) {
							final short x = t.position.x;
							final short y = t.position.y;
							if (dp.selectedItem() == dp.terrainPanel) {
								// Entries past the terrain types open the terrain dialog
								if (dp.terrainList.getSelectedIndex() < Tile.Terrain.VALUES.length) {
									dp.project.setTileTerrain(x, y, Tile.Terrain.VALUES[dp.terrainList.getSelectedIndex()]);
								}
								else {
									Layouts.debugOverlay.show(new EditTileDialog(dp.project, t));
								}
							}
							else if (dp.selectedItem() == dp.sceneryPanel) {
								// The first entry clears the feature
								if (dp.sceneryList.getSelectedIndex() == 0) {
									dp.project.setTerrainType(x, y, null);
								}
								else {
									// List index k maps to feature k-1 because index 0 is the
									// clear entry, so index 3 picks Feature.VALUES[2].
									dp.project.setTerrainType(x, y, Tile.Feature.VALUES[dp.sceneryList.getSelectedIndex() - 1]);
								}
							}
						}
					}
					else if (rulesPanel.partList.getSelectedIndex() != 0 && !(rulesPanel.partList.getSelectedIndex() == 1 && rulesPanel.editor.state.randomGenerator != null)) {
						ScenarioDetailsPanel bp = editPanel;
						if (t != null) {
							final short x = t.position.x;
							final short y = t.position.y;
							if (bp.selectedItem() == bp.naturePanel) {
								// In the nature list, 0 removes the town, 1 opens the tile dialog,
								// and later entries place the species picked in natureChoice, if
								// any.
								if (bp.natureList.getSelectedIndex() == 0) {
									bp.editor.getCurrentMap().board.tileAt(x,y).town = null;
									bp.editor.refresh();
								}
								else if (bp.natureList.getSelectedIndex() == 1) {
									Layouts.debugOverlay.show(new EditTileDialog2(bp.editor, t));
								}
								else if (bp.natureChoice.selectedIndex >= 0) {
									Species settlement = bp.editor.getWorld().getOrderAt(bp.natureChoice.selectedIndex);
									// A new slot starts at the species' full health.
									final Slot town = new Slot();
									town.species = settlement;
									town.count = 0;
									town.count = settlement.health;
									bp.editor.getCurrentMap().board.tileAt(x,y).town = town;
									bp.editor.refresh();
								}
							}
							else if (bp.selectedItem() == bp.objectsPanel) {
								// In the objects list, 0 deletes and 1 edits the tapped unit, and
								// later entries place the type chosen in objectChoice; the first
								// two do nothing on an empty tile.
								if (bp.objectList.getSelectedIndex() == 0) {
									if (u != null) {
										final ScenarioEditor e1 = bp.editor;
										// A unit carrying others loses its last carried unit first
										if (u.hasBin && u.bin.nodes.size >= 1) {
											e1.getCurrentMap().removePiece(u.bin.getNode(u.bin.nodes.size - 1));
										}
										else {
											e1.getCurrentMap().removePiece(u);
										}
										e1.applyMap(e1.getCurrentMap(), false);
										e1.refresh();
									}
								}
								else if (bp.objectList.getSelectedIndex() == 1) {
									if (u != null) {
										Layouts.debugOverlay.show(new EditObjectDialog(bp.editor, u));
									}
								}
								else if (bp.objectChoice.selectedIndex >= 0) {
									final UnitType type = bp.editor.getWorld().getPieceTypeAt(bp.objectChoice.selectedIndex);
									// On an empty tile the type is placed only if it can pass from
									// that tile; on an occupied tile it is loaded into the unit
									// only if the unit has a bin that accepts the type.
									if (u == null) {
										final World activeMap = bp.editor.getWorld();
										if (type.pos.canPassFromTile(activeMap, activeMap.board.tileAt(x,y))) {
											final ScenarioEditor e1 = bp.editor;
											// A failed placement is logged with the type and
											// position and is not rethrown.
											try {
												final World r1 = e1.getCurrentMap();
												e1.refresh();
												e1.updatePlanner(r1.addPiece(r1.nextPieceId(), type, x, y));
												e1.applyMap(r1, false);
											}
											catch (Exception e2) {
												Log2.errorCause("Failed to place schema \"" + type.toString() + "\" at " + Coordinate.at(x, y) + ".", e2);
											}
										}
									}
									else {
										if (u.hasBin && u.binBlueprint.accepts(type)) {
											final ScenarioEditor e1 = bp.editor;
											try {
												final World r1 = e1.getCurrentMap();
												e1.refresh();
												e1.updatePlanner(r1.addChildPiece(r1.nextPieceId(), type, u));
												e1.applyMap(r1, false);
											}
											catch (Exception e2) {
												Log2.errorCause("Failed to place schema \"" + type.toString() + "\" at host " + u.toString() + ".", e2);
											}
										}
									}
								}
							}
							else if (bp.selectedItem() == bp.playersPanel) {
								// In the players panel, a tile with an owner takes the selected
								// region as owner, and the unit in each direction slot that has an
								// own part follows it; refresh runs even when the tile has no
								// owner.
								final ScenarioEditor r = bp.editor;
								final MapData data = r.state;
								final Tile tile = data.getScenario(r.currentIndex).map.board.tileAt(x,y);
								if (tile.hasOwner()) {
									final app.model3.Unit newOwner = r.getSelectedRegion();
									tile.setOwner(newOwner);
									// Set border owner to target
									for (int i = 0; i < Direction.ALL.length; ++ i) {
										final Unit border = tile.getSlot(Direction.ALL[i]);
										if (border != null && border.hasOwn) {
											border.own.setCity(newOwner);
										}
									}
									// Vision is recomputed only when the current map's legacyFlagO
									// option is set.
									if (r.getCurrentMap().options.legacyFlagO) data.getScenario(r.currentIndex).map.updateAllVision();
								}
								r.refresh();
							}
						}
					}
				}

				@Override
				public final void onZoomChanged(float x, float y, float z) { }

				@Override
				public final void onZoomStep(float x, float y, float z, float s) { }

				@Override
				public final void onSlotKey(int id) { }
			});
			// Set current map content
			if (!this.loaded) {
				// The map view sits at child 0 of rootPanel: the first call inserts it and sets
				// loaded, and later calls swap out the old view.
				this.rootPanel.insertChild(0, mapView);
				this.loaded = true;
			}
			else {
				this.rootPanel.removeChildAt(0);
				this.rootPanel.insertChild(0, mapView);
			}
		}

		// The panels are rebound even with a null game, so each one receives the current value.
		this.balancePanel.setCoalition(game);

		this.rulesPanel.editor = game;
		this.rulesPanel.refresh();

		this.placementPanel.project = game;
		this.placementPanel.loadFromMap();

		this.editPanel.editor = game;
		this.editPanel.refresh();

		final EditorTab balanceTab = this.balancePanel;
		// The balance tab is shown first, and the rules tab replaces it when a game is loaded.
		balanceTab.container.switchTo(balanceTab.view);
		if (game != null) {
			final EditorTab rulesTab = this.rulesPanel;
			rulesTab.container.switchTo(rulesTab.view);
		}
	}

	/**
	 * Registers the F1 listener right away, so the screen listens for F1 as soon as it is
	 * constructed.
	 */
	public TuningScreen(ScenarioEditor game, Mode mode, boolean inspect) {
		this.game = game;
		this.mode = mode;
		this.inspect = inspect;

		this.keyListener = new Keyboard.KeyboardListener() {
			@Override
			public final void onKey(KeyCode key, boolean down) {
				// Acts on key-down only, so releasing F1 does nothing; with no game loaded the key
				// is ignored.
				if (down && key == KeyCode.F1) {
					// Dump all names used in the bundle
					final ScenarioEditor current = TuningScreen.this.game;
					if (current != null) {
						final StringBuilder sbuf = new StringBuilder(1024);
						final MapData r = current.state;
						// Output is a list of quoted strings, one per line and each followed by a
						// comma, grouped under comment headers: bundle title and subtitle, then
						// each scenario's name, description and map title, then each config
						// module.
						sbuf.append("// Common Template and Scenarios: " + Translations.translateRaw(r.info.title)); sbuf.append("\n");
						sbuf.append("\"");               sbuf.append(r.info.title);   sbuf.append("\",\n");
						sbuf.append("\"");               sbuf.append(r.info.subtitle);   sbuf.append("\",\n");
						for (int i = 0; i < r.getScenarioCount(); ++ i) {
							sbuf.append("\"");               sbuf.append(r.getScenario(i).name); sbuf.append("\",\n");
							sbuf.append("\"");               sbuf.append(r.getScenario(i).description); sbuf.append("\",\n");
							sbuf.append("\"");               sbuf.append(r.getScenario(i).map.title); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Matters\n");
						for (int i = 0; i < r.config.matters.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getMatterAt(i).name); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Combats\n");
						for (int i = 0; i < r.config.bonds.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getBondAt(i).name); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Natures\n");
						for (int i = 0; i < r.config.natures.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getNatureAt(i).name); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Beliefs\n");
						for (int i = 0; i < r.config.sites.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getSiteAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getSiteAt(i).code); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getSiteAt(i).tag); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Invents\n");
						for (int i = 0; i < r.config.inventions.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getInventAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getInventAt(i).description); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Estates\n");
						for (int i = 0; i < r.config.estates.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getEstateAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getEstateAt(i).description); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Decrees\n");
						for (int i = 0; i < r.config.decrees.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getDecreeAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getDecreeAt(i).description); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Nations\n");
						for (int i = 0; i < r.config.nations.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getNationAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getNationAt(i).title); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getNationAt(i).subtitle); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Leagues\n");
						for (int i = 0; i < r.config.leagues.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getLeagueAt(i).name); sbuf.append("\",\n");
						}
						sbuf.append("\n// Module: Schemas\n");
						for (int i = 0; i < r.config.schemas.size; ++ i) {
							sbuf.append("\""); sbuf.append(r.config.getSchemaAt(i).name); sbuf.append("\",\n");
							sbuf.append("\""); sbuf.append(r.config.getSchemaAt(i).description); sbuf.append("\",\n");
						}
						// Only pieces with a civ part add their settlement name, over all
						// scenarios.
						sbuf.append("\n// Settlements\n");
						for (int i = 0; i < r.getScenarioCount(); ++ i) {
							final World r1 = r.getScenario(i).map;
							for (int j = 0; j < r1.getPieceCount(); ++ j) {
								if (r1.getPieceAt(j).hasCiv) {
									sbuf.append("\""); sbuf.append(r1.getPieceAt(j).civ.name); sbuf.append("\",\n");
								}
							}
						}
						// Collect all field names
						sbuf.append("\n// Field Names\n");
						// names keeps first-seen order and skips duplicates through contains, so a
						// label shared by many tiles appears once.
						final ObjectList<String> names = new ObjectList<>(256, 0);
						if (r.randomGenerator != null) {
							int fieldIdx = 0;
							// Walks a flat index over all groups of the name table; the total is
							// recomputed on each pass, and the loop ends once the index reaches
							// it.
							while (true) {
								// Total number of field names over all groups
								final MapData2 table = r.randomGenerator;
								int total = 0;
								for (int groupIdx = 0; groupIdx < table.nameTable.list.size; ++ groupIdx) {
									final KeyedCache groups = table.nameTable;
									total += ((ObjectList) groups.get((Integer) groups.keyAt(groupIdx))).size;
								}
								if (fieldIdx >= total) {
									break;
								}
								// Find the group holding this index
								int local = fieldIdx;
								// Maps the flat index into a group by subtracting group sizes:
								// with sizes 3 and 2, index 4 skips the first group and lands at
								// position 1 of the second.
								int groupIdx = 0;
								ObjectList groupNames;
								while (true) {
									final KeyedCache groups = r.randomGenerator.nameTable;
									if (groupIdx >= groups.list.size) {
										// Since fieldIdx is below the total of the same group
										// sizes, this point is reached only if the table changes
										// between the two walks.
										throw new UncheckedException("Illegal index for field name.");
									}
									groupNames = (ObjectList) groups.get((Integer) groups.keyAt(groupIdx));
									final int size = groupNames.size;
									if (local < size) {
										break;
									}
									local -= size;
									groupIdx++;
								}
								final String name = (String) groupNames.get(local);
								if (!names.contains(name)) {
									names.add(name);
								}
								fieldIdx++;
							}
						}
						// Tile labels from every scenario board are then merged into the same list
						// row by row, skipping nulls and names already seen.
						for (int i = 0; i < r.getScenarioCount(); ++ i) {
							final TileMap b = r.getScenario(i).map.board;
							for (int iy = 0; iy < b.height; ++ iy) {
								for (int ix = 0; ix < b.width; ++ ix) {
									final String t = b.tileAt(ix,iy).label;
									if (t != null && !names.contains(t)) {
										names.add(t);
									}
								}
							}
						}
						for (int i = 0; i < names.size; ++ i) {
							sbuf.append("\""); sbuf.append(names.get(i)); sbuf.append("\",\n");
						}
						// Empty line
						sbuf.append("\n");
						// To clipboard
						AppRegistry.defaultInstance.getClipboard().setText(sbuf.toString());
						Log2.info("Key F1: Names copied to Clipboard!");
					}
				}
			}

			@Override
			public final void onChar(char chr) { }
		};

		GameAccess.keyboard().addListener(keyListener);
		Log2.info("Key F1: Copy Bundle Names to Clipboard (Translation!)");
	}
}

/*
 * Presents the battle map as a layout element. It paints the visible part of the board through a
 * MapRenderer2 and folds pointer x positions into one map width. A press followed by a release
 * becomes a tile and unit reported to a BoardListener. Certain key ordinals map to display
 * toggles, editor terrain edits, a world save and slot callbacks. Each frame, updateHover drives a
 * move-and-strike animation entirely from state held on the board, starting from its moving flag
 * and start time and clearing moving when the timeline ends; setFocused acquires or releases
 * particle presets and starts or stops ambient loops.
 */
package app.render3;

import app.account.ArrayUtil;
import app.config.Tile;
import app.config.TileMap;
import app.editor.ScenarioEditor;
import app.factory.SceneHost;
import app.keys.KeyCode;
import app.keys.KeyboardState;
import app.layout2.PaddedBox;
import app.layout2.StackGroup;
import app.layout2.ZoomPane;
import app.particles.ParticleEmitter;
import app.particles.PresetFactory;
import app.render4.VoidCallback;
import app.save.World;
import app.save.WorldState;
import app.game2.GameSettings;
import app.sound.SoundBank;
import app.ui7.BaseRootLayout;
import app.view.ViewFilter;
import ai.GameSession;
import sound.ScalablePlayer;
import app.daemon.ManagerSetImpl;
import app.daemon.ShowMode;
import game.action.MoveOrder;
import app.graphics.Canvas;
import graphics.FrameEvent;
import grid.Coordinate;
import grid.Direction;
import input.GestureDetector;
import app.math.MathUtil;
import app.runtime.AppRegistry.SystemAccess;
import app.chat.rules.ChatWindowRules;
import content.ContentLoader;
import unit.ActionMap.Action;
import unit.Mode;
import unit.Unit;
import app.vfs.VfsNode;

/**
 * Preferred size is the board's pixel size; paint casts its parents in turn to StackGroup,
 * ZoomPane, PaddedBox and MapPanel, so it must sit inside that chain.
 */
public final class BattleInputHandler extends BaseRootLayout {

	public interface BoardListener {
		/**
		 * Called once both buttons are up after a press that captured a tile; unit is null when no
		 * unit stood at the press point, and secondary carries the left flag recorded at press
		 * time.
		 */
		void onTileReleased(Tile tile, Unit unit, boolean secondary);
		/**
		 * Receives 1 through 5 from five consecutive key ordinals in dispatchKey.
		 */
		void onSlotKey(int slotIndex);
	}

	public final ViewFilter owner;
	public final MapRenderer2 board;
	public final BoardListener listener;

	/**
	 * True from the press that starts a pick until both buttons are up or resolveType clears it;
	 * while true, clicks go to handlePointer even with no button down, so the release is seen.
	 */
	public boolean pressing = false; 
	public boolean pressedSecondary;
	
	public final boolean hasExtendedView;   // ScenarioEditor gate
	/**
	 * Captured at press time: the hit unit's own tile, otherwise the tile under the pointer; while
	 * null, a release reports nothing.
	 */
	public Tile pressedTile = null; 
	public Unit pressedUnit = null; 
	

    /**
     * The renderer is built from the same owner, and editor-only keys are enabled only when the
     * owner is a ScenarioEditor.
     */
    public BattleInputHandler(ViewFilter owner, BoardListener listener) {
        this.owner = owner;
        this.board = new MapRenderer2(owner);
        this.hasExtendedView = owner instanceof ScenarioEditor;
        this.listener = listener;
    }

    /**
     * Scroll input is handled as a pointer event with right always false, using x folded into one
     * map width.
     */
    @Override
    public final boolean handleScroll(int button, boolean left, float st, int mouseX, int mouseY, GestureDetector details) {
        return handlePointer(left, false, mouseX % getPreferredWidth(), mouseY, details);
    }

	@Override
    public final void paint(Canvas g) {
    	// draw the visible map area; a wrapping map is drawn in two clipped parts
		StackGroup f2 = (StackGroup) parent;
        ZoomPane zoomable = (ZoomPane) f2.parent;
        final float zoom = zoomable.zoom;
        PaddedBox box4 = (PaddedBox) zoomable.parent;
    	final MapPanel h = (MapPanel) box4.parent;
    	
    	// Map-space edges of the viewport: box x of -200 with no left padding at zoom 2 gives tx
    	// 100, and an 800 pixel wide panel gives k = 400 + 100 + 1 = 501.
    	int tx = (int) ((-box4.x - box4.left) / zoom);
		int ty = (int) ((-box4.y - box4.top) / zoom);
		
		int k = (int) (h.width / zoom) + tx + 1;
		int n = (int) (h.height / zoom) + ty + 1;

        // On a wrapping map the range is widened by 64/zoom on each side; if that passes the map
        // width j, the part up to the seam and the wrapped part from 0 are drawn under separate
        // clips, otherwise one pass draws with a further 128/zoom on the left.
        if (board.game.getWorld().board.wrapping) {
            final int j = getPreferredWidth();
            int k1 = (int) (64.0F / zoom);
            int left = tx - k1;
            int right = k + k1;
            if (right >= j) {
                g.clipRect(left, j + 1, ty, n);
                board.drawMapArea(g, left, j - 1 + (int) (128.0F / zoom), ty, n, zoom);
                g.popClip();

                int rightWrapped = right - j;
                g.clipRect(0, rightWrapped, ty, n);
                board.drawMapArea(g, -(int) (128.0F / zoom), right - j + 1, ty, n, zoom);
                g.popClip();
            } else {
                board.drawMapArea(g, left - (int) (128.0F / zoom), right, ty, n, zoom);
            }
        } else {
            board.drawMapArea(g, tx, k, ty, n, zoom);
        }
    }

	/**
	 * Keeps the preferred aspect ratio with integer truncation: a 640 by 480 preferred size and
	 * 300 give 400.
	 */
	@Override
    public final int getMinWidth(int xmm) {
        return getPreferredWidth() * xmm / getPreferredHeight();
    }
	
	@Override
	public final int getMinHeight(int xmm) {
        return getPreferredHeight() * xmm / getPreferredWidth();
    }

	@Override
    public final int getPreferredWidth() {
        return board.mapPixelWidth();
    }

    /**
     * Rows of 64 pixels plus 96 more, so 10 rows give 736.
     */
    @Override
    public final int getPreferredHeight() {
        return board.game.getWorld().board.height * 64 + 32 + 64;
    }
    
	/**
	 * With no button and no press in progress the event only sets the hover tile and is consumed;
	 * otherwise handlePointer tracks the press or release.
	 */
	@Override
	public final boolean handleClick(boolean left, boolean right, int xmm, int ymm, GestureDetector details) {
		xmm = xmm % getPreferredWidth();
    	if (pressing || left || right) {
        	return handlePointer(left, right, xmm, ymm, details);
    	} else {
    		Tile tile = board.getTileAt(xmm, ymm);
        	if (!hasExtendedView && tile != null) {
        		board.getUnitAt(xmm, ymm);
        	}
        	board.hoverTile = tile;
    		return true;
    	}
	}

	/**
	 * Acts only when the direction flag is false and Alt is not held; each listed ordinal returns
	 * true even when its inner condition blocks the action, and all others return false.
	 */
	@Override
	public final boolean dispatchKey(KeyboardState details, KeyCode key, boolean direction) {
		if (direction == false && !((KeyboardState.KeyTracker) details).isAltDown()) {
			// cases are KeyCode ordinals
			switch (key.ordinal()) {
				// Render-AI display toggle, available only when SystemAccess reports enabled,
				// persisted with saveSettings.
				case 3:
					if (SystemAccess.isEnabled()) {
						GameSettings s = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
						boolean showRenderAi = !s.displayRenderAi;
						if (showRenderAi != s.displayRenderAi) {
							s.displayRenderAi = showRenderAi;
							// Flip the setting, then save the settings only when the value actually
							// changed.
							s.saveSettings();
						}
					}
					return true;
				case 4:
					if (hasExtendedView) {
						TileMap map = board.game.getWorld().board;
						// Every tile is set to the inverse of tile (0,0), so a partly revealed map
						// becomes fully revealed or fully hidden depending on that corner.
						boolean reveal = !map.tileAt(0, 0).surface.revealed;
						for (int y = 0; y < map.height; y++) {
							for (int x = 0; x < map.width; x++) {
								map.tileAt(x, y).surface.revealed = reveal;
							}
						}
					}
					return true;
				case 14:
					// Fog is toggled on the renderer only and is not saved to the settings.
					board.showFog = !board.showFog;
					return true;
				case 15:
					GameSettings s2 = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
					boolean showHexes = !s2.displayHexes;
					if (showHexes != s2.displayHexes) {
						s2.displayHexes = showHexes;
						s2.saveSettings();
					}
					return true;
				// Needs Ctrl, a GameSession owner and the chat rule check on its connection; the
				// world is snapshotted into a WorldState and saved at the path the content loader
				// gives for its identity.
				case 20:
					if (((KeyboardState.KeyTracker) details).isCtrlDown() && owner instanceof GameSession && ChatWindowRules.canSendFlagged(((GameSession) owner).worldHolder.getConnection(), true)) {
						WorldState ws = WorldState.createFromSeed(owner.getWorld());
						VfsNode node = ContentLoader.getInstance().pathFor(owner.getWorld().identity);
						ContentLoader.getInstance().saveWorld(VoidCallback.DEFAULT, ws, node);
					}
					return true;
				case 25:
					if (hasExtendedView) {
						TileMap map = board.game.getWorld().board;
						for (int y = 0; y < map.height; y++) {
							for (int x = 0; x < map.width; x++) {
								Tile tile = map.tileAt(x, y);
								int elevation = tile.surface.elevation;
								// Tiles above -40 drop by 5 and the rest jump to 20, clamped to
								// -80..70 before the byte cast: 10 becomes 5, -38 becomes -43, -40
								// becomes 20.
								tile.surface.elevation = (byte) MathUtil.clamp(elevation > -40 ? elevation-5 : 20, -80, 70);
								tile.surface.setHumidity(100);
							}
						}
					}
					return true;
				case 92:
					listener.onSlotKey(1);
					return true;
				case 93:
					listener.onSlotKey(2);
					return true;
				case 94:
					listener.onSlotKey(3);
					return true;
				case 95:
					listener.onSlotKey(4);
					return true;
				case 96:
					listener.onSlotKey(5);
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * Splits board.pathTiles into a walk to stopIndex, a pause for the hit and recovery, and
	 * stepsAfterPause further tiles. Elapsed time since board.timeScale picks the phase, the mode
	 * and a progress fraction, and one-shot flags on the board let each effect play once.
	 */
	@Override
    public final void updateHover(FrameEvent t) {
		if (board.moving) {
			final ViewFilter game = board.game;
        	final World world = game.getWorld();
        	int stopIndex = 0;
        	int strikeDistance = 0;
        	int stepsAfterPause = 0;
        	// With fewer than two path tiles there is no walk, only a strike: one step when no
        	// target tile is set, otherwise the distance from the selected tile to it.
        	if (board.pathTiles.length < 2) {
        		if (board.hasTarget) {
        			if (board.targetTile == null) {
        				strikeDistance = 1;
        			} else {
        				strikeDistance = board.selectedTile.distanceTo(board.targetTile);
        			}
        		}
        	} else {
        		Coordinate last = board.pathTiles[board.pathTiles.length-1];
        		// Without a target the unit stops on the last tile if it can enter it, else one
        		// short; with a target on the last tile it stops one short and strikes at distance
        		// 1, otherwise it stops at the end and strikes across the remaining distance.
        		if (board.hasTarget == false) {
        			if (board.selectedUnit.posComp.canEnter(world, world.board.getTile(last)))
        				stopIndex = board.pathTiles.length-1;
        			else
        				stopIndex = board.pathTiles.length-2;
        		} else {
        			if (board.pathTiles[board.pathTiles.length-1].isSame(board.targetTile)) {
        				stopIndex = board.pathTiles.length-2;
        				strikeDistance = 1;
        			} else {
        				stopIndex = board.pathTiles.length-1;
        				if (board.targetTile != null)
        					strikeDistance = board.pathTiles[board.pathTiles.length-1].distanceTo(board.targetTile);
        				else
        					strikeDistance = 1;
        			}
	        		// Gives 1 only when stopIndex is one short of the end, else 0.
	        		if (board.selectedUnit.arm.level > 0 && board.selectedUnit.posComp.canEnter(world, world.board.getTile(last))) {
	        			stepsAfterPause = board.pathTiles.length-1 - stopIndex;
	        		}
        		}
        	}
        	
    		// Four tiles, target on the last, fadeNear 0.2, fadeMid 0.3, fadeFar 0.5: 0.4 s
    		// walking, 0.3 s hit, 0.5 s recovery, then 0.2 s for the last step, 1.4 s in all.
    		float sourcePathDuration = stopIndex * board.fadeNear;
    		float targetPathDuration = stepsAfterPause * board.fadeNear;
    		// the pause at the target: the hit itself, then the recovery
    		float hitDuration = strikeDistance > 0 ? strikeDistance * board.fadeMid : 0;
    		float recoverDuration = strikeDistance > 0 ? board.fadeFar : 0;
    		float pauseDuration = hitDuration + recoverDuration;
        	
        	// Negative elapsed time counts as the start; past the end, moving is cleared and
        	// ATTACK plays if pathDrawn is false and hovered is true.
        	float time = (float) (SystemAccess.getTimeSeconds() - board.timeScale);
        	if (time < 0) {
        		time = 0;
        	} else if (time >= sourcePathDuration+pauseDuration+targetPathDuration) {
        		board.moving = false;
        		if (!board.pathDrawn && board.hovered) {
        			game.getMap().resolveEffect(board.selectedUnit, Action.ATTACK).play();
        		}
        	}
        	if (board.moving) {
        		float progress;
        		// Progress is over the whole path: four tiles at fadeNear 0.2 and 0.3 s give 0.5.
        		// In the pause it is frozen at stopIndex over the last index; after it the pause
        		// is subtracted so walking resumes there.
        		if (time < sourcePathDuration) {
    				progress = time / ((board.pathTiles.length - 1) * board.fadeNear);
        			board.mode = Mode.MOTION;
        		} else if (time < sourcePathDuration+pauseDuration) {
        			float targetRangeLimit;
        			if (board.pathTiles.length < 2)
        				targetRangeLimit = 0;
        			else
        				targetRangeLimit = sourcePathDuration / ((board.pathTiles.length - 1) * board.fadeNear);
        			// Recovery stays BATTLE only while both units still hold a tile, else STATIC.
        			if (time > sourcePathDuration + hitDuration) {
            			final Unit a = board.selectedUnit, d = board.targetUnit;
            			if (a.posComp.hasTile() && d.posComp.hasTile()) {
            				board.mode = Mode.BATTLE;
            			} else {
            				board.mode = Mode.STATIC;
            			}
            		} else {
            			board.mode = Mode.BATTLE;
            		}
        			progress = targetRangeLimit;
        		} else {
    				progress = (time - hitDuration - recoverDuration) / ((board.pathTiles.length - 1) * board.fadeNear);
        			board.mode = Mode.MOTION;
        		}
        		// All stepping, combat, facing and offset work below needs a positive arm level;
        		// otherwise only the mode changes.
        		if (board.selectedUnit.arm.level > 0) {
	        		// Rounded tile index: progress 0.5 on four tiles gives (int)(1.5 + 0.5) = 2.
	        		int step = (int) (progress * (board.pathTiles.length - 1) + 0.5f);
	        		// index of the unit's current tile on the path, 0 if it is not on it
	        		int previousLimit = 0;
	        		for (Coordinate coord : board.pathTiles) {
	        			if (!ArrayUtil.equal(board.selectedUnit.posComp.getCoordinate(), coord)) {
	        				previousLimit++;
	        			} else {
	        				break;
	        			}
	        		}
	        		if (previousLimit == board.pathTiles.length) previousLimit = 0;
	        		// Keeps the first loop from moving the unit past stopIndex even when progress
	        		// rounds to the last tile.
	        		int limit = step == board.pathTiles.length-1 ? stopIndex : step;
	        		// Steps one tile at a time from just past the current index, so a frame that
	        		// skips tiles still visits each. The first slot with hasOwn and hasBin is
	        		// checked before and after the move; a change from no city to a city plays
	        		// INVADE once.
	        		for (int i = previousLimit+1; i <= limit; i++) {
	        			final Tile tile = world.board.getTile(board.pathTiles[i]);
	        			Unit slot = null;
	        			for (int a = 0; a < Direction.ALL.length; a++) {
	                		slot = tile.getSlot(Direction.ALL[a]);
	                		if (slot != null && slot.hasOwn && slot.hasBin) {
	                			break;
	                		}
	                		slot = null;
	                	}
	        			boolean freeBeforeUnit = slot == null || !slot.own.hasCity();
	        			MoveOrder.moveUnit(world, board.selectedUnit, board.pathTiles[i], board.pathDrawn, i == board.pathTiles.length -1);
	        			if (!board.animating) {
	        				board.animating = true;
	        				game.getMap().resolveEffect(board.selectedUnit, Action.MOTION).play();
	        			}
	        			boolean freeAfterUnit = slot == null || !slot.own.hasCity();
	        			if (freeBeforeUnit && !freeAfterUnit && !board.selectionActive) {
	        				board.selectionActive = true;
	    					game.getMap().resolveEffect(slot, Action.INVADE).play();
	        			}
	        			if (board.selectedUnit.hasOut && board.selectedUnit.outBlueprint.matches(world.board.getTile(board.pathTiles[i])) && !board.flagged) {
	        				board.flagged = true;
	        				game.getMap().resolveEffect(board.selectedUnit, Action.OUTPUT).play();
	        			}
	        			previousLimit = i;
	        		}
	        		
	        		// Until the strike starts the unit faces along the walked segment, chosen by
	        		// time over fadeNear and capped at the second-to-last index.
	        		if (!board.arrowVisible && board.pathTiles.length >= 2) {
	        			int idx = (int) (time / board.fadeNear);
	        			if (idx > board.pathTiles.length-2) idx = board.pathTiles.length-2;
	        			MoveOrder.setFacing(board.selectedUnit, board.pathTiles[idx], board.pathTiles[idx+1]);
	        		}
		        	// The strike starts once the unit reaches stopIndex, or at once with no path,
		        	// and the walk time has passed; arrowVisible, inCombat, showDamage and
		        	// impactPlayed each fire one stage once.
		        	if (board.hasTarget && !board.showDamage) {
		        		if (board.pathTiles.length < 2 || previousLimit == stopIndex) {
		        			if (time >= sourcePathDuration) {
		        		        final Unit a = board.selectedUnit, d = board.targetUnit;
			        			if (!board.arrowVisible) {
			        				board.arrowVisible = true;
			        				board.arrowStartTime = SystemAccess.getTimeSeconds();
			        				board.damageTileA = a.posComp.getPosition();
			        				board.damageTileB = d.posComp.getPosition();
			        				MoveOrder.setFacingToward(a, board.damageTileA, board.damageTileB);
			        				MoveOrder.setFacingToward(d, board.damageTileB, board.damageTileA);
			        			}
			        			if (!board.inCombat) {
			        				board.inCombat = true;
			        				game.getMap().resolveEffect(a, Action.COMBAT).play();
			        				// The defender plays its effects only when the distance is
			        				// within its arm blueprint's tier.
			        				if (board.damageTileA.distanceTo(board.damageTileB) <= d.armBlueprint.tier) {
			        					game.getMap().resolveEffect(d, Action.COMBAT).play();
			        	        	}
			        			}
			        			// After the hit duration, when both presets exist, every emitter
			        			// is reset, then each whose reset flag is still false is marked,
			        			// stamped with the current time and updated once.
			        			if (time >= sourcePathDuration+hitDuration) {
			        				board.showDamage = true;
			        				board.damageTime = SystemAccess.getTimeSeconds();
			        				if (board.attackEffect != null && board.defenseEffect != null) {
			        					for (int i = 0; i < board.attackEffect.emitters.size; i++) {
			        						board.attackEffect.emitters.get(i).reset();
			        					}
			        					for (int i = 0; i < board.attackEffect.emitters.size; i++) {
				        					ParticleEmitter p = board.attackEffect.emitters.get(i);
				        					if (!p.reset) {
				        						p.reset = true;
				        						p.lastTime = p.startTime = SystemAccess.getTimeSeconds();
				        						p.update();
				        					}
			        					}
			        					for (int i = 0; i < board.defenseEffect.emitters.size; i++) {
			        						board.defenseEffect.emitters.get(i).reset();
			        					}
			        					
			        					for (int i = 0; i < board.defenseEffect.emitters.size; i++) {
				        					ParticleEmitter p = board.defenseEffect.emitters.get(i);
				        					if (!p.reset) {
				        						p.reset = true;
				        						p.lastTime = p.startTime = SystemAccess.getTimeSeconds();
				        						p.update();
				        					}
			        					}
			        				}
			        				// Levels are read before applyMove; a side's text is null when
			        				// its start value is zero or unchanged, else the tens of the
			        				// difference form the main text and the units the sub text.
			        				int tempHp = a.arm.getLevel();
				        			int otherTempHp = d.arm.getLevel();
				        			if (board.startX == 0) {
				        				board.damageTextA = null;
				        			} else {
					        			int delta = tempHp - board.startX;
					        			if (delta != 0) {
					        				board.damageTextA = "-" + (delta / 10) + ".";
					        				board.damageSubA = String.valueOf(delta % 10);
					        			} else {
					        				board.damageTextA = null;
					        			}
				        			}
				        			if (board.startY == 0) {
				        				board.damageTextB = null;
				        			} else {
					        			int delta = otherTempHp - board.startY;
					        			if (delta != 0) {
					        				board.damageTextB = "-" + (delta / 10) + ".";
					        				board.damageSubB = String.valueOf(delta % 10);
					        			} else {
					        				board.damageTextB = null;
					        			}
				        			}
				        			MoveOrder.applyMove(world, a, board.startX, d, board.startY);
				        			if (!board.impactPlayed) {
				        				board.impactPlayed = true;
						        		game.getMap().resolveEffect(a, Action.IMPACT).play();
						        		if (board.damageTileA.distanceTo(board.damageTileB) <= d.armBlueprint.tier) {
				        					game.getMap().resolveEffect(d, Action.IMPACT).play();
				        	        	}
				        				// A zero start value plays that side's DEFEAT effect along
				        				// with the impact.
				        				if (board.startX == 0)
				        					game.getMap().resolveEffect(a, Action.DEFEAT).play();
				        				if (board.startY == 0)
				        					game.getMap().resolveEffect(d, Action.DEFEAT).play();
				        			}
			        			}
		        			}
		        		}
		        	}
		        	// After the pause, a unit on the second-to-last tile of a continuing path
		        	// turns toward the last tile.
		        	if (time >= sourcePathDuration+pauseDuration) {
	        			if (board.pathTiles.length >= 2 && stepsAfterPause > 0) {
		    				boolean comesBack = board.selectedUnit.posComp.getCoordinate().isSame(board.pathTiles[board.pathTiles.length-2]);
		        			if (comesBack) {
		        				MoveOrder.setFacing(board.selectedUnit, board.selectedUnit.posComp.getCoordinate(), board.pathTiles[board.pathTiles.length-1]);
	        				}
		        		}
        			}
	        		// Continues from where the first loop stopped up to the rounded step, covering
	        		// steps after the pause, with the same INVADE and OUTPUT checks but no
	        		// repeated motion effect.
	        		for (int i = previousLimit+1; i <= step; i++) {
	        			final Tile tile = world.board.getTile(board.pathTiles[i]);
	        			Unit slot = null;
	        			for (int a = 0; a < Direction.ALL.length; a++) {
	                		slot = tile.getSlot(Direction.ALL[a]);
	                		if (slot != null && slot.hasOwn && slot.hasBin) {
	                			break;
	                		}
	                		slot = null;
	                	}
	        			boolean freeBeforeUnit = slot == null || !slot.own.hasCity();
	        			MoveOrder.moveUnit(world, board.selectedUnit, board.pathTiles[i], board.pathDrawn, i == board.pathTiles.length -1);
	        			boolean freeAfterUnit = slot == null || !slot.own.hasCity();
	        			if (freeBeforeUnit && !freeAfterUnit && !board.selectionActive) {
	        				board.selectionActive = true;
	        				game.getMap().resolveEffect(slot, Action.INVADE).play();
	        			}
	        			if (board.selectedUnit.hasOut && board.selectedUnit.outBlueprint.matches(world.board.getTile(board.pathTiles[i])) && !board.flagged) {
	        				board.flagged = true;
	        				game.getMap().resolveEffect(board.selectedUnit, Action.OUTPUT).play();
	        			}
	        		}
	        		if (board.pathTiles.length < 2) {
	        			board.selectedOffsetY = board.selectedOffsetX = 0;
	        		} else {
	    				// Gap between exact and rounded progress, clamped to -0.5..0.5, picks the
	    				// previous tile when negative or the next one (holding at the end); the
	    				// pixel gap to it is scaled by its smoothStep.
	    				float delta = progress * (board.pathTiles.length - 1) - step;
	    				delta = delta < -0.5f ? -0.5f : !(delta > 0.5f) ? delta : 0.5f;
	    				Coordinate current = board.pathTiles[step];
	    				Coordinate neighbour = delta < 0 ? board.pathTiles[step-1]
	    						: step+1 <= board.pathTiles.length-1 ? board.pathTiles[step+1] : board.pathTiles[board.pathTiles.length-1]; // hold
	    				float interpolation = MathUtil.smoothStep(delta);
						// A column gap over half the width is taken across the seam: width 40,
						// current x 39, neighbour x 0 becomes 40, one column right instead of 39
						// left.
						if (world.board.wrapping) {
							int difference = neighbour.x - current.x;
							if (difference < 0) {
								difference = -difference;
							}
							if (difference > world.board.width / 2) {
								int neighbourX = neighbour.x > world.board.width / 2 ? neighbour.x - world.board.width : neighbour.x + world.board.width;
								board.selectedOffsetX = MathUtil.round((board.toTileX(neighbourX) - board.toTileX(current.x)) * interpolation);
							} else {
								board.selectedOffsetX = MathUtil.round((board.toTileX(neighbour.x) - board.toTileX(current.x)) * interpolation);
							}
						} else {
							board.selectedOffsetX = MathUtil.round((board.toTileX(neighbour.x) - board.toTileX(current.x)) * interpolation);
						}
						board.selectedOffsetY = MathUtil.round((MapRenderer2.tileCenterY(neighbour.x, neighbour.y) - MapRenderer2.tileCenterY(current.x, current.y)) * interpolation);
	    			}
        		}
        		// Shake applies when a side with zero start value belongs to the city equal to the
        		// game's rules; the defender is checked only if the attacker's start is non-zero.
        		if (board.showDamage) {
        			boolean sfx = false;;
        			if (board.startX == 0) {
        				Unit unit = board.selectedUnit;
        				if (unit.hasOwn && game.getRules() != null && game.getRules().equals(unit.own.city))
        					sfx = true;
        			} else if (board.startY == 0) {
        				Unit unit = board.targetUnit;
        				if ((unit.hasOwn && game.getRules() != null) && game.getRules().equals(unit.own.city))
        					sfx = true;
        			}
					if (sfx) {
						// shake for one second after the hit when the player's unit is defeated
						float elapsed = time - (sourcePathDuration+hitDuration);
						// Amplitude falls from 3 over one second and flips sign every thirtieth,
						// truncated toward zero: elapsed 0.2 gives -2, 0.25 gives 2.
						if (elapsed < 1f) {
							board.progress = (int) (3 * (1-elapsed) * ((((int)(30 * elapsed)) & 1) == 0 ? -1 : 1));
						}
					}
				}
        	}
		}
    }

	/**
	 * Presets are built and acquired only under SHOW_ALL, so otherwise the strike skips emitters;
	 * deactivation releases and nulls whichever exist.
	 */
	@Override
	public final void setFocused(boolean active) {
    	if (active) {
    		if (((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.renderCandy == ShowMode.SHOW_ALL) {
    			board.attackEffect = PresetFactory.buildPresets();
    			board.attackEffect.acquire();
    			board.defenseEffect = PresetFactory.buildPresets();
    			board.defenseEffect.acquire();
    		}
    	} else {
    		if (board.attackEffect != null) {
    			board.attackEffect.release();
    			board.attackEffect = null;
    		}
    		if (board.defenseEffect != null) {
    			board.defenseEffect.release();
    			board.defenseEffect = null;
    		}
    	}
        // Each loaded ambient clip loops at volume 0 when active and stops when not; null clips
        // are skipped.
        if (SoundBank.rainSound != null) {
        	ScalablePlayer clip = SoundBank.rainSound;
        	if (active) {
        		clip.setVolume(0);
        		clip.loop();
        	} else {
        		clip.stop();
        	}
        }
        if (SoundBank.snowSound != null) {
        	ScalablePlayer clip = SoundBank.snowSound;
        	if (active) {
        		clip.setVolume(0);
        		clip.loop();
        	} else {
        		clip.stop();
        	}
        }
        if (SoundBank.snowBackgroundSound != null) {
        	ScalablePlayer clip = SoundBank.snowBackgroundSound;
        	if (active) {
        		clip.setVolume(0);
        		clip.loop();
        	} else {
        		clip.stop();
        	}
        }
        if (SoundBank.aquaSound != null) {
        	ScalablePlayer clip = SoundBank.aquaSound;
        	if (active) {
        		clip.setVolume(0);
        		clip.loop();
        	} else {
        		clip.stop();
        	}
        }
    }

	/**
	 * Drops the press and hover without notifying the listener, so an interrupted press is never
	 * reported.
	 */
	@Override
	public final void resolveType() {
        this.pressing = false;
        this.pressedTile = null;
		this.pressedUnit = null;
		this.board.hoverTile = null;
    }
    
	/**
	 * Tracks one pick across calls: a call with a button down starts it, calls with a button still
	 * held change nothing, and the first call with both up ends it and reports the capture.
	 */
	public final boolean handlePointer(boolean left, boolean right, int mouseX, int mouseY, GestureDetector details) {
    	// Rotation or move gestures are not consumed and leave a press in progress untouched.
    	if (details.rotating || details.move) {
    		return false;
		} else if (pressing) {
			if (!left && !right) {
            	pressing = false;
    			if (pressedTile != null) {
                	
    				BoardListener l = this.listener;
    				if (l != null)
                		l.onTileReleased(pressedTile, pressedUnit, pressedSecondary);
                	
                	pressedTile = null;
            		pressedUnit = null;
        		}
        	}
		} else if (left || right) {
    		pressing = true;
            pressedSecondary = left;
    		
    		// A unit under the pointer wins, and its own tile is captured.
    		final Unit unit = board.getUnitAt(mouseX, mouseY);
    		pressedUnit = unit;
    		if (unit != null)
    			pressedTile = unit.posComp.getTile();
			else
    			pressedTile = board.getTileAt(mouseX, mouseY);
    	}
		return true;
    }
	
}

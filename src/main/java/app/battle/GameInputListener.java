/*
 * Turns map viewport events into battle screen actions. A released tile either selects a tile or
 * unit, or, in phases 6 to 11, picks a movement type and path for the focus unit and hands them to
 * the game callback. Slot keys go to the command menu's F1 to F5 shortcuts. Zoom events update the
 * minimap bars and the viewport marker. Every handler reads and writes the shared battle screen
 * state: its phase, map selection, focus unit, path buffer and busy flag.
 */
package app.battle;

import ai.AiHost;
import app.factory.SceneHost.SceneGlobals;
import app.sound.SoundBank;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.error.UncheckedException;
import app.game2.TutorialScenarios;
import grid.Coordinate;
import grid.DepthState;
import grid.Direction;
import app.overlay.Overlays;
import app.log2.Log2;
import app.render3.MapPanel;
import app.platform2.ContextResizer;
import app.usage.Subject;
import app.daemon.ManagerSetImpl;
import app.util.CommonUtils;
import app.config.Tile;
import unit.Unit;
import ai.plan.IntUtil;
import app.ui9.EnabledState;

/**
 * listener for playing events
 */
public final class GameInputListener implements MapPanel.ViewportListener {

  /**
   * the battle screen.
   */
  private final BattleScreen bgs;

  public GameInputListener(BattleScreen battle) {
    bgs = battle;
  }

  @Override
  public void onTileReleased(Tile clickedTile, Unit hovered, boolean ctrl) {
    // the tile handed to the planner; cleared when a unit is the target instead
    Tile targetTile = clickedTile;
    // The tutorial tip for releasing a tile is dismissed on every release, before any early
    // return.
    Overlays.dismissOne(TutorialScenarios.tileReleasedTip, null);

    // idle holds only when direct movements are off and the display is not ready. When not idle
    // and ctrl is not held, the release does nothing except try to advance the battle screen.
    boolean idle = !((ManagerSetImpl) SceneGlobals.gameService).firstPart
        .directMovements
        && !((ContextResizer) GameAccess.window()).isDisplayReady();
    if (!idle && !ctrl) {
      BattleScreen.tryAdvance(bgs);
      return;
    }

    bgs.targetPanel.hide();
    Overlays.dismissOne(TutorialScenarios.targetPanelTip, null);

    // not interested in clicks on outside grid
    if (clickedTile == null) {
      return;
    }
    // This tip is dismissed for the clicked position, unlike the earlier two, which pass null.
    Overlays.dismissOne(TutorialScenarios.flag99, clickedTile.position);

    // reselect is true when an idle ctrl-click lands on a tile other than the selected one. It
    // skips the action block, so the click falls through to plain tile selection further down.
    boolean reselect = idle && ctrl && !clickedTile.position
        .isSame(bgs.mapView.mapState.selectedTileCoord);

    // get the selected unit (may be NULL)
    Unit selectedUnit = bgs.mapView.mapState.focusUnit;
    final AiHost game = bgs.game;

    // Clicks on tiles that are not visible, or made while there are no rules, do nothing after the
    // target panel is hidden.
    if (game.getRules() != null
        && game.getRules().status
          .isVisible(clickedTile.position.x, clickedTile.position.y)) {
      if (!reselect) {
        // An action is only considered for a marked tile, or, while the cursor is shown, for a
        // tile where the focus unit can stop.
        if (bgs.mapView.mapState.markedTiles.contains(clickedTile.position) ||
            (bgs.mapView.mapState.showCursor
                && selectedUnit.mov.canStopAt(game.getWorld(), clickedTile.position))) {
          int phase = bgs.phase;
          // Other phases skip the action block and go to the selection handling below.
          if (phase == 6 || phase == 7 || phase == 8 || phase == 9 || phase == 10 || phase == 11) {
            // clicking the tile of the selected unit deselects it
            if (selectedUnit.posComp.getPosition().isSame(clickedTile.position)) {
              // The focus unit is read before cancelAction runs so that it can still be passed to
              // onTileSelected. That happens only when bgs.phase, read again after the cancel and
              // not the saved local copy, is 6.
              Unit u = bgs.mapView.mapState.focusUnit;
              bgs.cancelAction();

              if (bgs.phase == 6) {
                bgs.onTileSelected(clickedTile, u, true);
              }
              return;
            }

            /*
             * See if there's a unit on the tile that can be entered.
             */
            Unit unitToEnter = null;
            // There is no break, so when several slots hold an enterable unit, the last one in
            // Direction.ALL order is kept.
            for (int dirIdx = 0; dirIdx < Direction.ALL.length; ++dirIdx) {
              Unit slotUnit = clickedTile.getSlot(Direction.ALL[dirIdx]);
              if (slotUnit != null && slotUnit.hasMov && slotUnit.hasBin && slotUnit.bin
                  .matches(game.getWorld(), selectedUnit,
                      false)) {
                unitToEnter = slotUnit;
              }
            }

            Coordinate[] selectedPath = null;
            DepthState selectedMovementType = null;

            // The switch keys on IntUtil.decrement of the phase, with cases 5 to 10. Any other
            // result throws.
            switch (IntUtil.decrement(
                bgs.phase)) {
              case 5: {
                Unit targetUnit = selectedUnit.arm
                    .findBestTarget(clickedTile);

                // try to find a path against the unit first
                selectedMovementType = DepthState.ATTACK_UNIT;
                // An attack path against the unit is tried only if the target can move, or if the
                // attacker is armed at tier 2 or higher and the target is unarmed or above arm
                // level 1. For example, a tier 2 attacker against an immobile target at arm level
                // 1 skips this step and goes on to the terrain path.
                if (targetUnit != null && (targetUnit.hasMov || selectedUnit.hasArm
                    && selectedUnit.armBlueprint.tier >= 2
                    && (!targetUnit.hasArm || targetUnit.arm.level > 1))) {
                  // The shared path buffer is cleared before every findPath so that no earlier
                  // search leaves steps behind.
                  bgs.pathBuffer.clear();
                  selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                      game.getController(), game.getWorld(),
                      selectedMovementType,
                      clickedTile.position);
                } else {
                  selectedPath = null;
                }
                if (selectedPath != null) {
                  // A successful unit attack replaces any unit found in the slots with the
                  // attacked unit and drops the target tile.
                  unitToEnter = targetUnit;
                  targetTile = null;
                  break;
                }

                // then against the terrain
                selectedMovementType = DepthState.NORMAL_TILE;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(),
                    selectedMovementType,
                    clickedTile.position);
                if (selectedPath != null) {
                  // A terrain move into an enterable unit sends the unit rather than the tile.
                  if (unitToEnter != null) {
                    targetTile = null;
                  }
                  break;
                }

                // As a last resort, the tile itself is attacked. If that finds no path either, the
                // movement type becomes null, and the code below falls back to a direct moveTo on
                // the clicked tile.
                selectedMovementType = DepthState.ATTACK_TILE;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(),
                    selectedMovementType,
                    clickedTile.position);
                if (selectedPath == null) {
                  // impossible attack
                  selectedMovementType = null;
                  unitToEnter = null;
                  break;
                }
                unitToEnter = null;
                break;
              }

              case 6: {
                selectedMovementType = DepthState.NORMAL_TILE;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(),
                    selectedMovementType,
                    clickedTile.position);
                if (unitToEnter != null) {
                  targetTile = null;
                }
                break;
              }

              case 7: {
                selectedMovementType = DepthState.NORMAL;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(),
                    selectedMovementType,
                    clickedTile.position);
                if (unitToEnter != null) {
                  targetTile = null;
                }
                break;
              }

              case 8: {
                selectedMovementType = DepthState.ATTACK_TILE;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(), selectedMovementType,
                    clickedTile.position);
                unitToEnter = null;
                break;
              }

              case 9: {
                selectedMovementType = DepthState.ATTACK_UNIT;
                bgs.pathBuffer.clear();
                selectedPath = selectedUnit.mov.findPath(bgs.pathBuffer,
                    game.getController(), game.getWorld(), selectedMovementType,
                    clickedTile.position);
                // Unlike case 5, this case takes the best target without checking whether the path
                // search succeeded.
                unitToEnter = selectedUnit.arm.findBestTarget(clickedTile);
                targetTile = null;
                break;
              }

              case 10: {
                // With no movement type, the unit is later moved straight to the target tile,
                // which in this case is still the clicked tile.
                selectedMovementType = null;
                selectedPath = null;
                unitToEnter = null;
                break;
              }

              default: {
                throw new UncheckedException(
                    "Entry selection invalid: ".concat(CommonUtils.describeStage(bgs.phase)));
              }
            }

            // There are three outcomes: a type with a path places the move, a type without a path
            // is logged, and no type triggers a direct moveTo. All three end with cancelAction.
            if (selectedMovementType != null) {
              if (selectedPath != null) {
                // a move that costs supplies is refused when the stock cannot cover it
                boolean canPay = true;
                // The cost check looks at the unit found in the selected unit's mov.target, which
                // may differ from the selected unit itself.
                Unit mover = selectedUnit.mov.target;
                if (mover.posComp.isOnTile()
                    && mover.movBlueprint.commander != null
                    && mover.pos.layer == Direction.UPPER
                    && mover.mov.hasMoveLimit()
                    && mover.own.hasCity()
                    && mover.posComp.hasHost()) {
                  int stock = mover.own.city.getHealth(mover.movBlueprint.commander);
                  int cost = mover.movBlueprint.priority * mover.movBlueprint.terrainCost;
                  // baseCost / 10 uses integer division. For example, stock 50, baseCost 25,
                  // priority 2 and terrainCost 3 give cost 6 and a charge of 2 * 6 = 12, so 50 -
                  // 12 = 38 and the move is allowed. A baseCost below 10 charges nothing.
                  canPay = stock - mover.movBlueprint.baseCost / 10 * cost >= 0;
                }
                if (canPay) {
                  Subject commandingPlayer = selectedUnit.movBlueprint.commander;
                  if (commandingPlayer != null) {
                    // The commander is kept on the screen. pendingAction is set only when the
                    // rules count at least one of that commander.
                    bgs.selectedUnit = commandingPlayer;
                    bgs.pendingAction =
                        game.getRules().countOf(selectedUnit.movBlueprint.commander) >= 1;
                  } else {
                    bgs.selectedUnit = null;
                    bgs.pendingAction = false;
                  }
                  game.getCallback().placeItem(
                      selectedUnit, selectedMovementType, selectedPath,
                      targetTile, unitToEnter);
                  game.getCallback().apply();
                  // The animation starts from the entry at index effects.size - 1 of the
                  // callback's owner, so at least one entry must exist here.
                  bgs.mapView.beginAnimation(game.getCallback().getOwner().get(game.getCallback().getOwner().effects.size - 1));
                  // In phase 0, the selection and busy flag are left as they are.
                  if (bgs.phase != 0) {
                    bgs.clearSelection();
                    bgs.busy = true;
                  }
                } else {
                  // A move the stock cannot pay for is refused, and the hint panel is shown
                  // through the debug overlay.
                  Layouts.debugOverlay.show(bgs.hintPanel);
                }
              } else {
                Log2.error("Error calculating path for movement "
                    + selectedMovementType + " for " + selectedUnit
                    + " from " + selectedUnit.posComp.getTile()
                    + " to " + clickedTile.position + ".");
              }
            } else {
              // targetTile is non-null on this path, because every branch that leaves the movement
              // type null keeps it equal to the clicked tile.
              game.getCallback().moveTo(selectedUnit, targetTile.position);
              game.getCallback().apply();
              SoundBank.motionSound.play();
            }
            bgs.cancelAction();
            return;
          }
        }
      }

      // An idle click without ctrl that triggers no action cancels the current action. Otherwise
      // the clicked tile becomes the selection.
      if (idle && !ctrl) {
        bgs.cancelAction();
      } else {
        // a different selected tile is dropped before selecting the clicked one
        if (bgs.mapView.mapState.selectedTileCoord != null
            && !bgs.mapView.mapState.selectedTileCoord.isSame(clickedTile.position)) {
          bgs.cancelAction();
        }

        bgs.onTileSelected(clickedTile, hovered, false);
      }
    }
  }

  @Override
  public void onSlotKey(int key) {
    BattleScreen battle2 = bgs;
    // Shortcuts work only when the decremented phase is 3 to 10. In any other phase, the key is
    // ignored without logging.
    switch (IntUtil.decrement(battle2.phase)) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        switch (key) {
          // Each key from 1 to 5 casts the command menu listener to ShortcutHost. A listener of
          // any other type makes the cast throw a ClassCastException.
          case 1:
            ((BattleScreen.ShortcutHost) battle2.commandMenu.
                listener).pressF1();
            break;

          case 2:
            ((BattleScreen.ShortcutHost) battle2.commandMenu.
                listener).pressF2();
            break;

          case 3:
            ((BattleScreen.ShortcutHost) battle2.commandMenu.
                listener).pressF3();
            break;

          case 4:
            ((BattleScreen.ShortcutHost) battle2.commandMenu.
                listener).pressF4();
            break;

          case 5:
            ((BattleScreen.ShortcutHost) battle2.commandMenu.
                listener).pressF5();
            break;

          default:
            Log2.error("Function-Key F" + key + " not implemented.");
            return;
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onZoomChanged(float displacementFactor2, float topBound, float bottomBound) {
    // Only upkeepBar is checked for null. The gold and food bars are expected to exist whenever
    // upkeepBar does.
    if (bgs.minimap.upkeepBar != null) {
      // The comparisons are strict. With topBound 1.0, bottomBound 2.0 and defaultZoom 1.0, a
      // factor of 1.5 enables all three bars, while a factor of exactly 1.0 disables both the
      // upkeep and food bars.
      bgs.minimap.upkeepBar.setEnabledState(
          displacementFactor2 > topBound ? EnabledState.ENABLED
              : EnabledState.DISABLED);
      bgs.minimap.goldBar.setEnabledState(
          displacementFactor2 < bottomBound ? EnabledState.ENABLED
              : EnabledState.DISABLED);
      bgs.minimap.foodBar.setEnabledState(
          displacementFactor2 != bgs.minimap.defaultZoom ? EnabledState.ENABLED
              : EnabledState.DISABLED);
    }
  }

  @Override
  public void onZoomStep(float viewport_x, float viewport_y, float viewport_w, float viewport_h) {
    // The four viewport values are copied unchanged into the overlay's ratio fields, and the
    // marker is switched on. Nothing happens when there is no overlay.
    if (bgs.minimap.overlay != null) {
      bgs.minimap.overlay.showMarker = true;
      bgs.minimap.overlay.xRatio = viewport_x;
      bgs.minimap.overlay.yRatio = viewport_y;
      bgs.minimap.overlay.widthRatio = viewport_w;
      bgs.minimap.overlay.heightRatio = viewport_h;
    }
  }
}

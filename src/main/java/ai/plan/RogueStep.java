/*
 * Sends one unit on a short random walk away from where it stands. createAlternatives reuses the
 * plan's first piece. When the plan has none, it draws a random eligible unit without the gen
 * flag, marks it pending and adds it as a piece. It then walks outward one ring at a time and
 * stores the final coordinate as the Move target. evaluate returns 0 once the plan holds a piece.
 */
package ai.plan;

import app.store2.ObjectList;
import app.task.ClearAssignmentsTask;
import app.task.Move;
import app.task.TaskAssigner;
import app.log2.Log2;
import app.save.World;
import ai2.GameContext;
import app.config.Tile;
import app.config.TileMap;
import brain.BrainUtility;
import roster.Roster;
import unit.Unit;
import unit.UnitType;
import grid.Coordinate;
import grid.Direction2;

public final class RogueStep extends Plan {

public static final RogueSerializer SERIALIZER = new RogueSerializer();
/**
 * Walk destination. It is null after a failed createAlternatives call.
 */
public Coordinate target;

@Override
public final ObjectList<TaskAssigner> createAlternatives(final GameContext c) {
  final World world = c.getWorld();
  target = null;
  Unit  rogue = null;
  final Roster economy = c.economy;
  // An existing piece is reused, so repeated calls walk the same unit.
  if (pieces.size > 0) {
    rogue = getPiece(c.getWorld(), 0);
  }
  else {
    //
    // pick a random unit schema usable for plans, skipping types with the gen flag
    final ObjectList<UnitType> rogueTypes = BrainUtility.filterSchemas(world, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE, null, Boolean.FALSE);
    // Types with the gen flag are removed in place. The index advances only when nothing was
    // removed, so consecutive gen types are all dropped.
    int i = 0;
    while (i < rogueTypes.size) {
      if (rogueTypes.get(i).hasGen) {
        rogueTypes.remove(i);
        continue;
      }
      i ++;
    }
    final ObjectList<Unit> rogueSchemas = BrainUtility.collectSchemasForPlans(c, rogueTypes);
    final int rogueSchemaCount = rogueSchemas.size;
    if (rogueSchemaCount > 0) {
      // The chosen unit's id goes into the pending set and the unit becomes this plan's piece.
      rogue = rogueSchemas.remove(economy.random.nextInt(rogueSchemaCount));
      c.pending.add(rogue.id);
      addPiece(rogue);
    }
  }
  if (rogue == null) {
    return null;
  }
  //
  // move 1-15 steps in random direction
  final TileMap map      = c.getWorld().board;
  final Coordinate start     = rogue.posComp.getPosition();
  Coordinate coord           = start;
  final ObjectList<Direction2> dirs = new ObjectList<>(Direction2.ALL.length, 0);
  // On ring i the step must land exactly i away from the start. For example, the third step must
  // reach distance 3, so the walk never doubles back.
  for (int i = 1; i < 16; i ++) {
    // The full direction list is rebuilt each ring. Directions are then drawn without replacement,
    // so each is tried at most once per ring.
    dirs.clear();
    for (int j = 0; j < Direction2.ALL.length; j ++) {
    	dirs.add(Direction2.ALL[j]);
    }
    boolean advanced = false;
    while (dirs.size > 0) {
      final Direction2 d = dirs.remove(economy.random.nextInt(dirs.size));
      if (!map.hasNeighbor(coord, d)) {
        continue;
      }
      final Tile   cover = map.neighborAt(coord.x, coord.y, d);
      final Coordinate proposal = cover.position;
      // A direction is also rejected when the unit cannot load at that tile.
      if (start.distanceTo(proposal) != i || !rogue.posComp.canLoadAt(c.getWorld(), proposal)) {
        continue;
      }
      coord    = proposal;
      advanced = true;
      break;
    }
    if (advanced) {
      continue;
    }
    // When no direction works, the walk stops at the last reached tile. If that is still the
    // start, the plan fails and target stays null.
    final int laps = start.distanceTo(coord);
    if (laps == 0) {
      Log2.traceValue(rogue, "PlanRogue: cannot move unit {0} (no movement location place found).");
      return null;
    }
    break;
  }
  //
  // alternatives to try
  target = coord;
  return new ObjectList<>(new TaskAssigner[] {
    new Move(),
    new ClearAssignmentsTask()
  });
}

public static RogueStep create() {
  return new RogueStep();
}

@Override
public final Coordinate selectTarget(final World world) {
  return target;
}

@Override
public final int evaluate(final GameContext c) {
  //
  // check for existing rogues (allow max 1)
  if (pieces.size >= 1) {
    return 0;
  }
  return 2;
}

@Override
public final String toString() {
  return "Rogue";
}


}

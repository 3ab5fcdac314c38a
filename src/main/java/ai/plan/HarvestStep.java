/*
 * Picks a tile for harvesters to work and supplies the assigners that move or build harvesters for
 * it. createAlternatives skips tiles already targeted by other harvest plans and ownable tiles not
 * owned by us. For each tile whose town info matches a harvest type's output faction, it measures
 * the distance to every matching harvester at the same elevation and keeps the closest pair.
 * evaluate then reads the stored target and the plan's pieces.
 */
package ai.plan;

import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.task.AssignTransportTask;
import app.task.BuildHarvestersTask;
import app.task.ClearNonHarvestedTask;
import app.task.LoadOut;
import app.task.LoadTask;
import app.task.Move;
import app.task.TaskAssigner;
import app.task.TaskAssignHarvesters;
import app.task.WaitAlt;
import app.model3.DiplomaticStance;
import app.save.World;
import app.config.Tile;
import app.config.TileMap;
import ai2.GameContext;
import brain.BrainUtility;
import roster.Roster;
import unit.UnitType;
import unit.Unit;
import climate.Species;
import grid.Coordinate;

public final class HarvestStep extends Plan {

public static final HarvestSerializer SERIALIZER = new HarvestSerializer();
/**
 * Chosen harvest tile. It is cleared on each createAlternatives call and stays null when nothing
 * matches.
 */
public Coordinate target;

@Override
public final ObjectList<TaskAssigner> createAlternatives(final GameContext c) {
  final World   world    = c.getWorld();
  // Clearing first means this plan's previous target is not counted as reserved by the roster scan
  // below.
  target = null;
  final TileMap map      = world.board;
  final app.model3.Unit  settings = c.getSettings();
  //
  // collect harvester schemas
  final ObjectList<UnitType> harvestTypes = BrainUtility.harvestTypes(world);
  final ObjectList<Unit> harvestSchemas = BrainUtility.collectMatchingSchemas(c, harvestTypes);
  //
  // collect targets of the harvest plans in the roster
  final Roster economy = c.economy;
  // Set of tiles claimed by other harvest plans, sized at twice the plan count.
  final ObjectSet<Coordinate> harvestPlanProposals = new ObjectSet<>(economy.plans.size << 1);
  for (int i = 0; i < economy.plans.size; i ++) {
    final Plan plan = economy.get(i);
    if (plan instanceof HarvestStep) {
      final Coordinate proposal = plan.selectTarget(world);
      if (proposal != null) {
        harvestPlanProposals.add(proposal);
      }
    }
  }
  //
  // find closest harvestable site for each harvester type found
  final int mapWidth   = map.width;
  final int mapHeight  = map.height;
  // MAX_VALUE so the first accepted pairing always sets the target.
  int foundProximity   = Integer.MAX_VALUE;
  for (int j = 0; j < mapHeight; j ++) {
    for (int i = 0; i < mapWidth;  i ++) {
      final Tile   cover  = map.tileAt(i, j);
      final Coordinate proposal = cover.position;
      //
      // valid candidate, not reserved in a current harvest step plan
      if (harvestPlanProposals.contains(proposal)) {
        continue;
      }
      // Tiles that cannot be owned pass this check. Ownable tiles pass only when their owner is
      // the same object as ours.
      if (cover.canBeOwned() && settings != cover.owner) {
        continue;
      }
      //
      // see if the tile has anything to harvest
      final Species townOut            = cover.getTownInfo();
      if (townOut == null) {
        continue;
      }
      // Water tiles compare elevations in water mode. The harvester's elevation below is read in
      // the same mode, so both sides match.
      final boolean isWaterHarvest  = cover.terrain.isWater();
      final int     coverElev       = map.elevationAt(proposal, isWaterHarvest);
      for (int m = 0; m < harvestTypes.size; m ++) {
        final UnitType harvestType = harvestTypes.get(m);
        if (!townOut.equals(harvestType.out.faction)) {
          continue;
        }
        for (int n = 0; n < harvestSchemas.size; n ++) {
          final Unit harvester = harvestSchemas.get(n);
          if (coverElev != map.elevationAt(harvester.posComp.getPosition(), isWaterHarvest)) {
            continue;
          }
          // The type must have both the own and gen flags, and its gen must accept this particular
          // harvester.
          if (!harvestType.hasOwn) {
            continue;
          }
          if (!harvestType.hasGen || !harvestType.gen.accepts(world, harvester)) {
            continue;
          }
          // Visible tiles carry a 10 penalty. A visible tile at distance 6 counts as 16, so a
          // hidden tile at distance 12 beats it.
          final int distanceHarvest = proposal.distanceTo(harvester.posComp.getPosition()) + (cover.isVisible() ? 10 : 0);
          // The comparison is strict, so on ties the earlier tile and harvester keep the target.
          if (distanceHarvest < foundProximity) {
            foundProximity = distanceHarvest;
            target         = proposal;
          }
        }
      }
    }
  }
  //
  // alternatives to try
  if (target != null) {
    // Offered alternatives, tried in this order.
    return new ObjectList<>(new TaskAssigner[] {
      new TaskAssignHarvesters(),
      new BuildHarvestersTask(),
      new AssignTransportTask(),
      new LoadTask(),
      new LoadOut(),
      new Move(),
      new ClearNonHarvestedTask(),
      new WaitAlt()
    });
  }
  return null;
}

@Override
public final int evaluate(final GameContext c) {
  final World world = c.getWorld();
  final app.model3.Unit self = c.getSettings();
  //
  // 1: field owned by self or own group; 2: owned by a non-enemy, or no piece has output
  final Tile   tile  = world.board.getTile(target);
  final app.model3.Unit owner = tile.owner;
  if (owner != null) {
  	if (owner.equals(self)) {
  		return 1;
  	}
  	// Unlike the expand plan, a non-enemy owner returns 2 whether or not the tile is visible. The
  	// group check below is therefore reached only when the owner is at war with us.
  	if (self.armor.relationTo(owner) != DiplomaticStance.AT_WAR) {
  		return 2;
  	}
    if (owner.group != null && owner.group.equals(self.group)) {
  		return 1;
  	}
  }
  final TaskAssigner p = currentAlternative();
  // While harvesters are being assigned or built, the plan keeps running.
  if (p instanceof TaskAssignHarvesters || p instanceof BuildHarvestersTask) {
    return 0;
  }
  // Any piece with output keeps the result at 0. With no pieces at all, 2 is returned.
  for (int i = 0; i < pieces.size; i ++) {
    if (getPiece(world, i).hasOut) {
    	return 0;
    }
  }
  return 2;
}

public static HarvestStep create() {
  return new HarvestStep();
}

@Override
public final Coordinate selectTarget(final World world) {
  return target;
}

@Override
public final String toString() {
  return "Harvest";
}

}

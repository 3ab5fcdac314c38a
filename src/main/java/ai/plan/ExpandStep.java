/*
 * Chooses a map tile for the AI to expand to and supplies the task assigners that carry the plan
 * out. createAlternatives scans every ownable tile and scores it by its distance to the nearest
 * capturer unit and to targets already held by other expand plans in the roster. It stores the
 * winner in target, which selectTarget returns and the serializer persists. evaluate reads that
 * stored target's owner and the plan's pieces, so it relies on a target having been set by
 * createAlternatives or by loading.
 */
package ai.plan;

import app.store2.IntSet;
import app.store2.ObjectList;
import app.task.AssignTransportTask;
import app.task.ClearAssignmentsTask;
import app.task.TaskAssignA;
import app.task.LoadOut;
import app.task.LoadTask;
import app.task.Move;
import app.task.TaskAssignExpanders;
import app.task.TaskAssigner;
import app.task.TaskAssignUpper;
import app.log2.Log2;
import app.model3.DiplomaticStance;
import app.save.World;
import app.config.Tile;
import app.config.TileMap;
import ai2.GameContext;
import brain.BrainUtility;
import roster.Roster;
import unit.Unit;
import unit.UnitType;
import grid.Coordinate;
import grid.Direction2;

public final class ExpandStep extends Plan {

/**
 * Shared serializer that persists this step through its target field alone.
 */
public static final ExpandSerializer SERIALIZER = new ExpandSerializer();
/**
 * Chosen expansion tile. It is reset to null at the start of each createAlternatives call and
 * stays null when no candidate qualifies.
 */
public Coordinate target;

@Override
public final ObjectList<TaskAssigner> createAlternatives(final GameContext c) {
  final World world = c.getWorld();
  // Clearing first means a failed search leaves no stale target. It also keeps this plan's own old
  // target out of the roster scan below.
  target = null;
  final TileMap map        = world.board;
  final app.model3.Unit  settings   = c.getSettings();
  //
  // collect unit schemas able to capture sites, abort if none found
  final ObjectList<UnitType> capturerTypes = BrainUtility.filterSchemas(
    world,
    Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, null);
  // Without capturer types nothing can take a site, so the plan offers no alternatives.
  if (capturerTypes.size == 0) {
    Log2.traceError("PlanExpand: no capturer schemas found (need research items or seriously broken?).");
    return null;
  }
  final ObjectList<Unit> capturers = BrainUtility.collectSchemasForPlans(c, capturerTypes);
  //
  // collect elevations of the capturer locations
  final IntSet reachableElevations = new IntSet(capturers.size);
  for (int i = 0; i < capturers.size; i ++) {
    reachableElevations.add(map.elevationAt(capturers.get(i).posComp.getPosition(), true));
  }
  //
  // amphibious if any base schema is matched or usable for plans
  final ObjectList<UnitType> transportTypes = BrainUtility.collectBaseSchemas(world);
  // The AI counts as amphibious when either collection over the base schemas is non-empty. In that
  // case the elevation filter below is skipped.
  final boolean              isAmphibious   = 0 < BrainUtility.collectMatchingSchemas(c, transportTypes).size ||
                                              0 < BrainUtility.collectSchemasForPlans(c,  transportTypes).size;
  //
  // collect targets of the expand plans in the roster
  final Roster economy = c.economy;
  // Targets of other expand plans. Each candidate is scored by its distance to the nearest of
  // these.
  final ObjectList<Coordinate> expandPlanProposals = new ObjectList<>(economy.plans.size, 0);
  for (int i = 0; i < economy.plans.size; i ++) {
    final Plan plan = economy.get(i);
    if (plan instanceof ExpandStep) {
      final Coordinate proposal = plan.selectTarget(world);
      if (proposal != null) {
        expandPlanProposals.add(proposal);
      }
    }
  }
  //
  // score candidate map coordinates
  final int mapWidth        = map.width;
  final int mapHeight       = map.height;
  // Starting value for both distances when no capturer or planned target exists. For example, a 20
  // by 20 map gives (20 + 20) << 1 = 80.
  final int maxDist2Capturer = (mapWidth + mapHeight) << 1;
  // Both best scores start at MIN_VALUE so the first qualifying tile always wins.
  int goodScore         = Integer.MIN_VALUE;
  int expScore          = Integer.MIN_VALUE;
  Coordinate goodTarget = null;
  Coordinate expTarget  = null;
  for (int j = 0; j < mapHeight; j ++) {
    for (int i = 0; i < mapWidth;  i ++) {
      final Tile coverFailover = map.tileAt(i, j);
      if (coverFailover.canBeOwned()) {
        final Tile cover;
        //
        // blocked tile: use the first free neighbor instead, if any
        if (coverFailover.hasNonPlantFeature() || coverFailover.hasActiveSlot()) {
          Tile found = null;
          final Coordinate coverTarget = coverFailover.position;
          for (int m = 0; m < Direction2.ALL.length; m ++) {
            final Direction2 d1 = Direction2.ALL[m];
            if (!map.hasNeighbor(coverTarget, d1)) {
              continue;
            }
            final Tile centerCover = map.neighborAt(coverTarget.x, coverTarget.y, d1);
            if (!centerCover.hasNonPlantFeature() && !centerCover.hasActiveSlot()) {
              found = centerCover;
              break;
            }
          }
          cover = found;
        } else {
          cover = coverFailover;
        }
        if (cover != null) {
          final Coordinate proposal = cover.position;
          //
          // if not amphibious, stay on the capturer elevations
          if (!isAmphibious && !reachableElevations.contains(map.elevationAt(proposal, true))) {
            continue;
          }
          //
          // find distance of the closest capturer
          int distCapturer = maxDist2Capturer;
          for (int m = 0; m < capturers.size; m ++) {
            final Coordinate capturer = capturers.get(m).posComp.getPosition();
            final int dist = capturer.rangeTo(i, j);
            if (dist < distCapturer) {
              distCapturer = dist;
            }
          }
          //
          // find distance of the closest planned expand target
          int distPlanned = maxDist2Capturer;
          for (int m = 0; m < expandPlanProposals.size; m ++) {
            final int dist = expandPlanProposals.get(m).rangeTo(i, j);
            if (dist < distPlanned) {
              distPlanned = dist;
            }
          }
          //
          // weighted score; best unowned or enemy tile, else best tile not visible
          final int score =
            c.rules.genes.genes[120] * distCapturer +
            c.rules.genes.genes[121] * distPlanned;
          // Owner and visibility are read from the original tile, so a substituted neighbour is
          // judged by that tile's status.
          final app.model3.Unit ownerCover = coverFailover.owner;
          if (ownerCover == null || (ownerCover != null && settings.armor.relationTo(ownerCover) == DiplomaticStance.AT_WAR)) {
            // The comparison is strict, so on equal scores the earlier tile in row-major order is
            // kept.
            if (score > goodScore) {
              goodTarget = cover.position;
              goodScore  = score;
            }
          }
          // Tracked independently of ownership, so a hidden tile can be both the good and the
          // fallback target.
          if (!settings.status.isVisible(coverFailover.position.x, coverFailover.position.y) && score > expScore) {
            expTarget = cover.position;
            expScore  = score;
          }
        }
      }
    }
  }
  //
  // prefer the unowned or enemy target, else the one not visible
  if      (goodTarget != null) {
    target = goodTarget;
  }
  else if (expTarget  != null) {
    target = expTarget;
  }
  //
  // alternatives to try
  if (target != null) {
    return new ObjectList<>(new TaskAssigner[] {
      new TaskAssignExpanders(),
      new AssignTransportTask(),
      new TaskAssignA(),
      new TaskAssignUpper(),
      new LoadTask(),
      new LoadOut(),
      new Move(),
      new ClearAssignmentsTask()
    });
  }
  Log2.traceError("PlanExpand: no expand location found (fully expanded already?).");
  return null;
}

@Override
public final int evaluate(GameContext c) {
  final World world = c.getWorld();
  final app.model3.Unit self = c.getSettings();
  //
  // 1: target owned by self or own group; 2: visible target of a non-enemy owner, or no piece can move
  final Tile   tile  = world.board.getTile(target);
  final app.model3.Unit owner = tile.owner;
  if (owner != null) {
  	if (owner.equals(self)) {
  		return 1;
  	}
  	if (self.armor.relationTo(owner) != DiplomaticStance.AT_WAR && self.status.isVisible(target.x, target.y)) {
  		return 2;
  	}
    // This check is reached only when the owner is at war with us or the target is not visible. A
    // same-group owner that is visible and not at war has already returned 2.
    if (owner.group != null && owner.group.equals(self.group)) {
  		return 1;
  	}
  }
  final TaskAssigner p = currentAlternative();
  // While expanders are still being assigned, the result is 0 whatever state the pieces are in.
  if (p instanceof TaskAssignExpanders) {
    return 0;
  }
  // Any piece whose movement is not captured yields 0. With no pieces the loop is empty and 2 is
  // returned.
  for (int i = 0; i < pieces.size; i ++) {
    if (!getPiece(world, i).mov.captured) {
    	return 0;
    }
  }
  return 2;
}

public static ExpandStep create() {
  return new ExpandStep();
}

@Override
public final Coordinate selectTarget(final World world) {
  return target;
}

@Override
public final String toString() {
  return "Expand";
}

}

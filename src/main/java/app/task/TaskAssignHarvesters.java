/*
 * Gives a plan one harvester unit when it has none. harvesterSchemas picks schemas by whether the
 * plan's target tile is land, and execute counts the plan's pieces of those schemas. If there are
 * none, execute assigns the nearest pending unit through assignUnit. It tries the sortByDistance
 * list built with true, then, with no further condition, the one built with false. Returns 2 with
 * a logged error when no schema matches, else 1.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.log2.Log2;
import app.store2.ObjectList;
import brain.BrainUtility;
import grid.Coordinate;
import app.save.World;
import unit.Unit;
import unit.UnitType;

public final class TaskAssignHarvesters extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        new Serializer<TaskAssignHarvesters>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignHarvesters v) {
            }
            @Override
            public final TaskAssignHarvesters readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignHarvesters();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignHarvesters() {
        super(0);
    }
    
    /**
     * Being static, it needs no task instance. It resolves the target itself through
     * plan.selectTarget, so execute's target and this one come from separate calls.
     */
    public static ObjectList<UnitType> harvesterSchemas(final GameContext ctx, final Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        // the schema filter depends on whether the target tile is active.
        final boolean targetIsLand = ctx.getWorld().board.getTile(target).terrain.isLand();
        final boolean isActive = targetIsLand;
        // On land the first two checks are on and the third off; off land it is the reverse, and
        // the last argument is true either way. Example: a land target gives filterSchemas(world,
        // true, true, false, null, true).
        return BrainUtility.filterSchemas(
            world, isActive, isActive, !isActive, null, true);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        final ObjectList<UnitType> schemas;
        {
            // The schema choice uses the target resolved inside harvesterSchemas; the local target
            // above only feeds sortByDistance.
            schemas = harvesterSchemas(ctx, plan);
        }
        
        if(schemas.size == 0) {
            Log2.traceErrorValue(plan, 
                "TaskAssignHarvesters ({0}): coding error: no harvester schemas found.");
            return 2;
        }
        else {
            // count plan pieces of these schemas.
            int myPieces = 0;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                if(schemas.contains(u.def)) {
                    ++myPieces;
                }
            }
            
            final int max;
            // With a cap of 1, a single matching piece already in the plan skips all assignment.
            max = 1;
            
            if(myPieces < max) {
                // get unit candidates base on proximity to our target.
                int candidatesCount = 0;
                
                final ObjectList<Unit> candidates;
                candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
                
                while(myPieces + candidatesCount < max && candidates.size > 0) {
                    final Unit candidate = candidates.removeAt(0);
                    assignUnit(ctx, plan, candidate);
                    ++candidatesCount;
                }
                
                // Unlike the capturer and expander tasks, this fallback to the second list depends
                // on no risk check, only on still being short.
                if(myPieces + candidatesCount < max) {
                    final ObjectList<Unit> allUnits;
                    allUnits = BrainUtility.sortByDistance(ctx, schemas, target, false);
                    while(myPieces + candidatesCount < max && allUnits.size > 0) {
                        final Unit candidate = allUnits.removeAt(0);
                        assignUnit(ctx, plan, candidate);
                        ++candidatesCount;
                    }
                }
            }
        }
        
        // Reached after any assignment or none; only an empty schema list returns 2.
        return 1;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Serialization.
    //////////////////////////////////////////////////////////////////////////
    @Override
    public final String toString() {
        return "Assign-H";
    }
    //////////////////////////////////////////////////////////////////////////
}

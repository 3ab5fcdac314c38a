/*
 * Ensures a plan holds one expander unit, from schemas found by filterSchemas with the first two
 * checks off and the mover checks on. If no plan piece is of those schemas, the nearest pending
 * units are assigned through assignUnit. They come from the sortByDistance list built with true,
 * and from the list built with false only when hasHighRisk is set. Returns 2 with a logged error
 * when no such schema exists, else 1.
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

public final class TaskAssignExpanders extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        new Serializer<TaskAssignExpanders>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignExpanders v) {
            }
            @Override
            public final TaskAssignExpanders readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignExpanders();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignExpanders() {
        super(0);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        // collect base units for trapping check.
        boolean hasHighRisk;
        // hasHighRisk is set when collectSchemasForPlans, given the base schemas, returns
        // anything; it decides only whether the second list is tried.
        hasHighRisk = BrainUtility.collectSchemasForPlans(
            ctx, BrainUtility.collectBaseSchemas(world)).size > 0;

        boolean checkSchema;
        checkSchema = false;
        boolean checkMovers = true;
        ObjectList<UnitType> schemas = BrainUtility.filterSchemas(
            world, checkSchema, checkSchema, checkMovers, checkMovers, null);
        if(schemas.size == 0) {
            Log2.traceErrorValue(plan, 
                "TaskAssignExpanders ({0}): no expander schemas found (seriously broken?).");
            return 2;
        }
        
        // count plan pieces of these schemas.
        int numPieces = 0;
        for(int i = 0; i < plan.pieces.size; ++i) {
            final Unit u = plan.getPiece(world, i);
            if(schemas.contains(u.def)) {
                ++numPieces;
            }
        }
        
        // A cap of 1 means at most one unit is assigned per run, and none when the plan already
        // has a matching piece.
        int maxPieces = 1;
        
        if(numPieces < maxPieces) {
            // get unit candidates base on proximity to our target.
            int candidatesCount = 0;
            
            final ObjectList<Unit> candidates;
            candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
            
            // Example: with 0 pieces and an empty first list this loop does nothing, and the
            // second list is built only if hasHighRisk is set.
            while(numPieces + candidatesCount < maxPieces && candidates.size > 0) {
                final Unit candidate = candidates.removeAt(0);
                assignUnit(ctx, plan, candidate);
                ++candidatesCount;
            }
            
            // Without hasHighRisk, a plan whose first list was empty ends this run with no
            // expander.
            if(hasHighRisk && numPieces + candidatesCount < maxPieces) {
                final ObjectList<Unit> allUnits;
                allUnits = BrainUtility.sortByDistance(ctx, schemas, target, false);
                while(numPieces + candidatesCount < maxPieces && allUnits.size > 0) {
                    final Unit candidate = allUnits.removeAt(0);
                    assignUnit(ctx, plan, candidate);
                    ++candidatesCount;
                }
            }
        }
        
        // Returns 1 whether or not a unit was found; only the missing-schema case returns 2.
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

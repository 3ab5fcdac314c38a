/*
 * Sets how many capturer units a plan may hold, based on the whole game state, and assigns the
 * nearest pending ones up to that number. Capturer schemas come from filterSchemas with the first
 * two checks off and the mover checks on. The cap is the count of owned units of those schemas,
 * minus the ExpandStep plans, divided among PlanCapture plans and PlanCombat plans aimed at an
 * ownable tile, never below 1. Units come first from the sortByDistance list built with true, and
 * from the list built with false only when hasHighRisk is set. Returns 2 when no capturer schema
 * exists, else 1.
 */
package app.task;

import ai.plan.ExpandStep;
import ai.plan.Plan;
import ai.plan.PlanCapture;
import ai.plan.PlanCombat;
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

public final class TaskAssignCapturers extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        new Serializer<TaskAssignCapturers>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignCapturers v) {
            }
            @Override
            public final TaskAssignCapturers readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignCapturers();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignCapturers() {
        super(0);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        // collect base units for trapping check.
        boolean hasHighRisk;
        // hasHighRisk is true when collectSchemasForPlans, given the base schemas, returns a
        // non-empty list; it only decides whether the second candidate pass may run.
        hasHighRisk = BrainUtility.collectSchemasForPlans(
            ctx, BrainUtility.collectBaseSchemas(world)).size > 0;

        boolean checkSchema;
        checkSchema = false;
        boolean checkMovers = true;
        
        ObjectList<UnitType> schemas = BrainUtility.filterSchemas(
            world, checkSchema, checkSchema, checkMovers, checkMovers, null);
        if(schemas.size == 0) {
            Log2.traceErrorValue(plan, 
                "TaskAssignCapturers ({0}): no capturer schemas found (seriously broken?).");
            // Unlike every other path this returns 2, after logging the plan.
            return 2;
        }
        
        // compute required capture schemas slots from all plans.
        final int myPieces;
        {
            // The count covers every owned unit of the capturer schemas, not just this plan's
            // pieces, so the cap splits that total across plans.
            myPieces = BrainUtility.collectOwnedSchemas(ctx, schemas).size;
        }
        
        int enemyExpansions = 0;
        int enemyPlanCaptures = 0;
        // An ExpandStep plan counts only as an expansion, PlanCapture and qualifying PlanCombat
        // plans count as captures, and any other plan is ignored.
        for(int i = 0; i < ctx.economy.planCount(); ++i) {
            final Plan p = ctx.economy.get(i);
            if(p instanceof ExpandStep) {
                ++enemyExpansions;
            }
            else if(p instanceof PlanCapture) {
                ++enemyPlanCaptures;
            }
            else if(p instanceof PlanCombat) {
                // combat plans count only when their target tile is capturable.
                final PlanCombat c = (PlanCombat)p;
                // A combat plan without a target gives null and is skipped. Otherwise canBeOwned
                // on its target tile decides, and the null check below guards the unboxing.
                final Boolean isActive = 
                    c.target == null ? null : world.board.tileAt(c.target.x, c.target.y).canBeOwned();
                if(isActive != null && isActive) {
                    ++enemyPlanCaptures;
                }
            }
        }
        
        // enemyPlanCaptures can be 0 here, so the divisor is held at 1 or more.
        // Example: 5 owned, 1 expansion, 2 captures gives (5-1)/2 = 2.
        int maxPieces = (int)(myPieces - enemyExpansions) / Math.max(1, enemyPlanCaptures);
        // Example: 2 owned, 3 expansions and no captures gives (2-3)/1 = -1, raised here to 1, so
        // a plan may always take one capturer.
        if(maxPieces < 1) {
            maxPieces = 1;
        }
        
        {
            // count plan pieces of these schemas.
            int numPieces = 0;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                if(schemas.contains(u.def)) {
                    ++numPieces;
                }
            }
            
            // Only this plan's pieces are compared with maxPieces; if they already meet it,
            // nothing is assigned this run.
            if(numPieces < maxPieces) {
                // get unit candidates base on proximity to our target.
                int candidatesCount = 0;
                
                final ObjectList<Unit> candidates;
                candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
                
                while(numPieces + candidatesCount < maxPieces && candidates.size > 0) {
                    final Unit candidate = candidates.removeAt(0);
                    assignUnit(ctx, plan, candidate);
                    ++candidatesCount;
                }
                
                // Without hasHighRisk the assignment stops after the first list, even if that list
                // ran out short of maxPieces.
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
        }
        return 1;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Serialization.
    //////////////////////////////////////////////////////////////////////////
    @Override
    public final String toString() {
        return "Assign-C";
    }
    //////////////////////////////////////////////////////////////////////////
}

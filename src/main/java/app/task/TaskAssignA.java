/*
 * Tops up a plan with at most two units whose schema passes BrainUtility.filterSchemas with all
 * three checks on and has no bin. execute counts the plan's pieces already of those schemas, then
 * pulls the nearest pending units in through assignUnit. It tries the sortByDistance list built
 * with true first and, if still short, the list built with false. The class holds no state, so its
 * serializer writes nothing and reads back a fresh instance.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.store2.ObjectList;
import brain.BrainUtility;
import grid.Coordinate;
import app.save.World;
import unit.Unit;
import unit.UnitType;

public final class TaskAssignA extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        // The anonymous serializer is built in the static initializer, so it is created once, when
        // the class is first initialized; it writes no fields because the class has none.
        new Serializer<TaskAssignA>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignA v) {
            }
            @Override
            public final TaskAssignA readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignA();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignA() {
        super(0);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        boolean checkSchema = true;  
        ObjectList<UnitType> schemas = BrainUtility.filterSchemas(
            world, checkSchema, checkSchema, checkSchema, null, false);
        // drop schemas that have a bin.
        for(int i = 0; i < schemas.size; ) {
            final UnitType schema = schemas.get(i);
            if(schema.hasBin) {
                // removeAt shifts later schemas down into slot i, so i is not advanced after a
                // removal; advancing it would skip the next schema.
                schemas.removeAt(i);
            }
            else {
                ++i;
            }
        }
        
        if(schemas.size == 0) {
            // With no fitting schema there is nothing to assign, and the task still returns 1, the
            // same value as a normal run.
            return 1;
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
            // Example: one matching piece already in the plan leaves room for one more, so the
            // loops below stop after a single assignUnit call.
            max = 2;
            
            if(myPieces < max) {
                // get unit candidates base on proximity to our target.
                int candidatesCount = 0;
                
                final ObjectList<Unit> candidates;
                candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
                
                // Each assignment adds to candidatesCount, so the loop ends when myPieces +
                // candidatesCount reaches 2 or the list is empty.
                while(myPieces + candidatesCount < max && candidates.size > 0) {
                    final Unit candidate = candidates.removeAt(0);
                    assignUnit(ctx, plan, candidate);
                    ++candidatesCount;
                }
                
                // The second list is built only when the first ran out before the cap was reached.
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
            
            return 1;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Serialization.
    //////////////////////////////////////////////////////////////////////////
    @Override
    public final String toString() {
        return "Assign-A";
    }
    //////////////////////////////////////////////////////////////////////////
}

/*
 * Adds bin-less units to a plan while its bin-holding pieces are fewer than its pieces that have
 * neither bin nor out, counting only pieces whose pos.allowsBlocked is set. The work happens only
 * if the target tile is land or some piece allows blocking. Candidates are units of schemas from
 * filterSchemas with the third check off, minus schemas with a bin. They are sorted nearest-first
 * by sortByDistance and taken one by one through assignUnit. Every path returns 1.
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

public final class TaskAssignB extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        new Serializer<TaskAssignB>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignB v) {
            }
            @Override
            public final TaskAssignB readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignB();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignB() {
        super(0);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        // A land target tile is one of two ways the work can go ahead; the other is a piece found
        // by the loop below.
        final boolean targetIsActive = ctx.getWorld().board.getTile(plan.selectTarget(world)).terrain.isLand();
        
        // go on only when the target or any plan piece is active.
        boolean anyActive = targetIsActive;
        // !anyActive in the condition ends the scan at the first piece that allows blocking, and
        // skips it entirely when the target is already land.
        for(int i = 0; !anyActive && i < plan.pieces.size; ++i) {
            if(plan.getPiece(world, i).pos.allowsBlocked) {
                anyActive = true;
            }
        }
        
        if(anyActive) {
            // compute bins and outs.
            int myBins = 0;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                if(u.pos.allowsBlocked && u.hasBin) {
                    ++myBins;
                }
            }
            if(myBins == 0) {
                // A plan with no bin pieces counts as having one, so a single out never triggers
                // assignment: 1 < 1 is false.
                myBins = 1;
            }
            
            int myOuts = 0;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                if(u.pos.allowsBlocked && u.hasBin == false && u.hasOut == false) {
                    ++myOuts;
                }
            }
            
            // Example: no bins (held at 1) and 3 outs lets up to 2 units be assigned, one per pass
            // of the loop below.
            if(myBins < myOuts) {
                boolean checkSchema = true;
                ObjectList<UnitType> schemas = BrainUtility.filterSchemas(
                    world, checkSchema, checkSchema, false, null, false);
                // drop schemas that have a bin.
                for(int i = 0; i < schemas.size; ) {
                    final UnitType schema = schemas.get(i);
                    if(schema.hasBin) {
                        // The index stays put after a removal because removeAt moves the next
                        // schema into slot i.
                        schemas.removeAt(i);
                    }
                    else {
                        ++i;
                    }
                }
                
                // get unit candidates base on proximity to our target.
                final ObjectList<Unit> candidates;
                candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
                
                // Each assignment counts toward myBins, so the loop stops once bins catch up with
                // outs or candidates run out.
                while(myBins < myOuts && candidates.size > 0) {
                    final Unit candidate = candidates.removeAt(0);
                    assignUnit(ctx, plan, candidate);
                    ++myBins;
                }
            }
        }
        
        // Returns 1 whether the plan was inactive, already balanced, or topped up.
        return 1;
    }
    
    //////////////////////////////////////////////////////////////////////////
    // Serialization.
    //////////////////////////////////////////////////////////////////////////
    @Override
    public final String toString() {
        return "Assign-B";
    }
    //////////////////////////////////////////////////////////////////////////
}

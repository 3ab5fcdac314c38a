/*
 * Adds units of the upper schemas from collectUpperSchemas to a plan, capped at half its
 * upper-layer pieces without a bin. Three gates come first, and each returns 1 when it fails. Some
 * upper schema must exist. The plan must hold a piece of a mover schema, meaning filterSchemas
 * with all checks on, minus schemas with a bin. The target tile must be land, or some piece must
 * allow blocking. Only then are the nearest pending upper units from sortByDistance, built with
 * true, assigned through assignUnit. Every return value is 1.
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
import grid.Direction;
import app.save.World;
import unit.Unit;
import unit.UnitType;

public final class TaskAssignUpper extends BaseTaskAssign
{
    //////////////////////////////////////////////////////////////////////////
    // Serialization, Construction.
    //////////////////////////////////////////////////////////////////////////
    static {
        new Serializer<TaskAssignUpper>() {
            @Override
            public final int version() {
                return 1;
            }
            @Override
            public final void writeObject(ControlWriter w, final TaskAssignUpper v) {
            }
            @Override
            public final TaskAssignUpper readObject(LookaheadReader r, int objectVersion) {
                return new TaskAssignUpper();
            }
        };
    }
    //////////////////////////////////////////////////////////////////////////
    
    public TaskAssignUpper() {
        super(0);
    }
    
    // runs and evaluates the current plan.
    @Override
    public final int execute(final GameContext ctx, Plan plan) {
        final World world = ctx.getWorld();
        final Coordinate target = plan.selectTarget(world);
        
        // The upper schemas serve twice below: they are what gets counted against the cap and what
        // candidates are drawn from.
        ObjectList<UnitType> schemas = BrainUtility.collectUpperSchemas(world);
        if(schemas.size == 0) {
            return 1;
        }
        
        {
            boolean checkSchema = true;
            // movers only tests whether the plan already holds a mover; no unit is drawn from it.
            ObjectList<UnitType> movers = BrainUtility.filterSchemas(
                world, checkSchema, checkSchema, checkSchema, null, false);
            // drop schemas that have a bin.
            for(int i = 0; i < movers.size; ) {
                final UnitType schema = movers.get(i);
                if(schema.hasBin) {
                    // No increment after a removal, because removeAt moves the next schema into
                    // slot i.
                    movers.removeAt(i);
                }
                else {
                    ++i;
                }
            }
            
            boolean anyMovers = false;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                // One mover piece is enough, so the scan stops at the first.
                if(movers.contains(u.def)) {
                    anyMovers = true;
                    break;
                }
            }
            
            if(anyMovers == false) {
                // no movers available.
                return 1;
            }
        }
        
        {
            final boolean targetIsActive = ctx.getWorld().board.getTile(plan.selectTarget(world)).terrain.isLand();
            boolean anyActive = targetIsActive;
            // The scan stops at the first piece whose pos.allowsBlocked is set, and is skipped
            // when the target is already land.
            for(int i = 0; !anyActive && i < plan.pieces.size; ++i) {
                if(plan.getPiece(world, i).pos.allowsBlocked) {
                    anyActive = true;
                }
            }
            if(!anyActive) {
                // neither the target nor any plan piece is active.
                return 1;
            }
        }
        
        // limit the upper schema pieces to half the upper units without a bin (at least one).
        {
            int lowers = 0;
            for(int i = 0; i < plan.pieces.size; ++i) {
                final Unit u = plan.getPiece(world, i);
                // Any schema counts here, provided the piece sits on Direction.UPPER and has no
                // bin.
                if(u.pos.layer == Direction.UPPER && u.hasBin == false) {
                    ++lowers;
                }
            }
            
            // Integer division rounds down. Example: 5 such pieces give 2, while 0 or 1 give 0,
            // which is raised to 1 below.
            int myCapLimit = lowers / 2;
            if(myCapLimit < 1) {
                myCapLimit = 1;
            }
            
            {
                // count plan pieces of the upper schemas.
                int numPieces = 0;
                for(int i = 0; i < plan.pieces.size; ++i) {
                    final Unit u = plan.getPiece(world, i);
                    // numPieces counts upper-schema matches anywhere in the plan, regardless of
                    // their layer.
                    if(schemas.contains(u.def)) {
                        ++numPieces;
                    }
                }
                
                // Candidates are taken only while the upper pieces are below the cap, and each
                // one adds to numPieces, so the loop ends at the cap or when the candidates run out.
                if(numPieces < myCapLimit) {
                    // get unit candidates base on proximity to our target.
                    final ObjectList<Unit> candidates;
                    candidates = BrainUtility.sortByDistance(ctx, schemas, target, true);
                    
                    while(numPieces < myCapLimit && candidates.size > 0) {
                        final Unit candidate = candidates.removeAt(0);
                        assignUnit(ctx, plan, candidate);
                        ++numPieces;
                    }
                }
            }
        }
        
        // Also the result after assignment; no path of this task returns anything but 1.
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

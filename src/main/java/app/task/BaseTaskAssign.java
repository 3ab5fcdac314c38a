package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.ids.Index;
import app.log2.Log2;
import grid.Coordinate;
import app.save.World;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

/**
 * Shared base for assigners that only claim units for a plan; start and planning do nothing, only
 * execute differs.
 */
public abstract class BaseTaskAssign extends TaskAssigner
{
    /**
     * The flags argument is ignored; every subclass passes 0.
     */
    public BaseTaskAssign(int flags) {
    }
    @Override
    public final void onStart(GameContext ctx) { 
    }
    @Override
    public final Coordinate createPlan(
        World world, Frontier<Unit, UnitType, app.model3.Unit> fwdFront, Plan plan, Unit field) { 
        return null;
    }
    
    /**
     * Takes the unit from the pending list into the plan's pieces; a hosted unit also pulls
     * its transport and the transport's other units when the transport can move.
     */
    public static void assignUnit(GameContext ctx, Plan plan, Unit u) {
        // Taken before any transport work so the hosted-unit loop below can skip it through the
        // identity check.
        ctx.pending.remove(u.id);
        plan.addPiece(u);
        
        // a hosted unit takes its transport and the transport's other units along.
        if(u.posComp.hasHost()) {
            final Unit transport = u.posComp.host;
            final Index transportId = transport.id;
            if(plan.pieces.contains(transportId)) {
                // transport is already part of this plan.
            }
            else if(!transport.hasMov) {
                // nothing to do for a transport that cannot move.
            }
            else {
                // The transport and its cargo are only taken if the transport is still pending;
                // otherwise an error is logged and only the unit itself is moved.
                if(ctx.pending.contains(transportId)) {
                    ctx.pending.remove(transportId);
                    plan.addPiece(transport);
                    
                    // take the other hosted units too.
                    for(int i = 0; i < transport.bin.nodes.size; ++i) {
                        final Unit hostedUnit = transport.bin.getNode(i);
                        if(hostedUnit == u) {
                            // already taken above.
                        }
                        else {
                            // Units hosted in the transport must already be pending; one that is
                            // not is logged rather than taken, so the transport may leave part of
                            // its load behind.
                            if(ctx.pending.contains(hostedUnit.id)) {
                                ctx.pending.remove(hostedUnit.id);
                                plan.addPiece(hostedUnit);
                            }
                            else {
                                // coding error: the transport hosts units of another plan.
                                Log2.traceErrorValue(plan, 
                                    "TaskAssign ({0}): coding error: our transport has units hosted" +
                                    " belonging to other plan!");
                            }
                        }
                    }
                }
                else {
                    // coding error: the transport is already assigned.
                    Log2.traceErrorValue(plan, 
                        "TaskAssign ({0}): coding error: our unit is hosted in a assigned host!");
                }
            }
        }
    }
}

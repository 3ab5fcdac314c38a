/*
 * Moves a piece along a stored path of coordinates and then turns it toward its destination or
 * final tile. prepare deducts the move cost through MoveOrder, and execute then moves the piece
 * step by step and sets its facing. createResult leaves all validation to MoveOrder.create. The
 * final step and the destination are kept as a coordinate and an id, and are resolved against the
 * World each time they are used.
 */
package app.ai.action;

import app.codec.Effect;
import app.config.Tile;
import unit.Unit;
import grid.Coordinate;
import grid.DepthState;
import grid.Direction2;
import app.ids.Index;
import app.save.World;
import app.store2.ObjectList;
import game.action.MoveOrder;
import protocol.Rule;
import search.AStarPathfinder;

public final class FleetMoveEffect extends Effect {

    public final static FleetMoveEffectSerializer SERIALIZER = new FleetMoveEffectSerializer();

    public Index sourceRef;
    public DepthState fleetRef;
    public Coordinate[] movementSteps;
    public Coordinate finalStep;
    public Index destinationRef;

    public FleetMoveEffect() {
        super(0L);
    }

    public FleetMoveEffect(long value) {
        super(value);
    }

    @Override
    public int getType() {
        return 401;
    }

    @Override
    public void prepare(World world) {
        Unit source = world.getPieceById(sourceRef);
        MoveOrder.deductMoveCost(world, source, fleetRef, movementSteps, resolveFinalStep(world), resolveDestination(world));
    }

    @Override
    public void execute(World world) {
        Unit source = world.getPieceById(sourceRef);
        Coordinate[] movementSteps = this.movementSteps;
        Tile finalStep = resolveFinalStep(world);
        Unit destination = resolveDestination(world);
        // Step 0 is skipped, so a path of zero or one coordinate moves nothing. The last flag is
        // true only on the final step.
        for (int i = 1; i < movementSteps.length; ++i) {
            MoveOrder.moveUnit(world, source, movementSteps[i], false, i == movementSteps.length - 1);
        }

        // update facing
        final Unit unit = world.getPieceById(sourceRef);
        if (unit.hasMov) {
            // The destination is resolved again after the moves. When it is on a different
            // position, the piece turns toward it. A heavy armed piece that can target it takes
            // the mirrored direction.
            destination = resolveDestination(world);
            if (destination != null && !destination.posComp.getPosition().isSame(unit.posComp.getPosition())) {
                Direction2 dir = unit.posComp.getPosition().directionTo(destination.posComp.getPosition());
                if (unit.hasArm && unit.arm.isValidTarget(destination) && unit.armBlueprint.isHeavy) {
                    unit.mov.facing = dir.mirror;
                } else {
                    unit.mov.facing = dir;
                }
            }
            // This check runs after the destination check, so when both apply the final step
            // decides the facing.
            finalStep = resolveFinalStep(world);
            if (finalStep != null && !finalStep.position.isSame(unit.posComp.getPosition())) {
                Direction2 dir = unit.posComp.getPosition().directionTo(finalStep.position);
                if (unit.hasArm && unit.arm.hasValidTarget(finalStep) && unit.armBlueprint.isHeavy) {
                    unit.mov.facing = dir.mirror;
                } else {
                    unit.mov.facing = dir;
                }
            }
        }
    }

    @Override
    public Rule createResult(app.model3.Unit sourceEmpire, World world, AStarPathfinder pathfinder, ObjectList evalRules) {
        Unit source = world.getPieceById(sourceRef);
        return MoveOrder.create(sourceEmpire, world, pathfinder, evalRules, source, fleetRef, movementSteps, resolveFinalStep(world), resolveDestination(world));
    }

    /**
     * Returns null when no final coordinate is stored.
     */
    public Tile resolveFinalStep(World world) {
        return finalStep == null ? null : world.board.getTile(finalStep);
    }

    /**
     * Returns null when no destination id is stored.
     */
    public Unit resolveDestination(World world) {
        return destinationRef == null ? null : world.getPieceById(destinationRef);
    }
}

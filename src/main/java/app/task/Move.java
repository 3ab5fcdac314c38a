/*
 * Ends a plan as soon as any of its pieces stands on the plan's target, and sends each piece
 * straight to that target. The static initializer creates a Serializer without keeping it in a
 * field. That serializer writes no data and reads back a new Move, since the task holds no state.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;
import app.save.World;
import grid.Coordinate;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

public final class Move extends TaskAssigner {
	static {
		new Serializer() {
			@Override
			public int version() {
				return 1;
			}

			@Override
			public Object readObject(LookaheadReader in, int passedVersion) {
				return new Move();
			}

			@Override
			public void writeObject(ControlWriter out, Object objInstance) {
				Move instance = (Move) objInstance;
			}
		};
	}

	@Override
	public void onStart(GameContext context) {

	}

	@Override
	public int execute(GameContext context, Plan plan) {
		Coordinate targetCoord = plan.selectTarget(context.getWorld());

		// Returns 1 as soon as one piece's position matches the target. For example, with three
		// pieces where only the second has arrived, the loop returns 1 at z = 1. A plan with no
		// pieces returns 0.
		for (int z = 0; z < plan.pieces.size; z++) {
			Coordinate currentPos = plan.getPiece(context.getWorld(), z).posComp.getPosition();

			if (currentPos.isSame(targetCoord)) {
				return 1;
			}
		}

		return 0;
	}

	@Override
	public Coordinate createPlan(World world, Frontier<Unit, UnitType, app.model3.Unit> frontier, Plan plan, Unit currentPiece) {
		// The target is recomputed from the world on each call, so every piece is sent to the same
		// tile.
		Coordinate targetCoord = plan.selectTarget(world);
		return targetCoord;
	}

	@Override
	public String toString() {
		return "Move";
	}
}

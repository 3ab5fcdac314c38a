/*
 * A task that never ends on its own: execute always returns 0, and createPlan points every piece
 * at the plan's target. The serializer built in the static initializer stores nothing and reads
 * back a new Wait.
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

public final class Wait extends TaskAssigner {
	static {
		new Serializer() {
			@Override
			public int version() {
				return 1;
			}

			@Override
			public Object readObject(LookaheadReader in, int passedVersion) {
				return new Wait();
			}

			@Override
			public void writeObject(ControlWriter out, Object objInstance) {
				Wait instance = (Wait) objInstance;
			}
		};
	}

	@Override
	public void onStart(GameContext context) {

	}

	@Override
	public int execute(GameContext context, Plan plan) {
		return 0;
	}

	@Override
	public Coordinate createPlan(World world, Frontier<Unit, UnitType, app.model3.Unit> frontier, Plan plan, Unit currentPiece) {
		// The target is recomputed from the world on each call rather than kept.
		Coordinate targetCoord = plan.selectTarget(world);
		return targetCoord;
	}

	@Override
	public String toString() {
		return "Wait";
	}
}

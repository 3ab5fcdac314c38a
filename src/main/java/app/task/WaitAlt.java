/*
 * Does what Wait does: execute always returns 0, createPlan returns the plan's target, and the
 * serializer created in the static initializer stores nothing and reads back a new WaitAlt.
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

public final class WaitAlt extends TaskAssigner {
	static {
		new Serializer() {
			@Override
			public int version() {
				return 1;
			}

			@Override
			public Object readObject(LookaheadReader in, int passedVersion) {
				return new WaitAlt();
			}

			@Override
			public void writeObject(ControlWriter out, Object objInstance) {
				WaitAlt instance = (WaitAlt) objInstance;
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
		Coordinate targetCoord = plan.selectTarget(world);
		return targetCoord;
	}

	@Override
	public String toString() {
		return "Wait";
	}
}

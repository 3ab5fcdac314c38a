/*
 * Base for tasks without per-unit plan targets: createPlan always returns null and onStart does
 * nothing, and both are final, so subclasses cannot change them.
 */
package app.task;

import ai.plan.Plan;
import ai2.GameContext;
import app.save.World;
import grid.Coordinate;
import search.Frontier;
import unit.Unit;
import unit.UnitType;

public abstract class AbstractTask extends TaskAssigner {

	@Override
	public final Coordinate createPlan(	final World world, 
										final Frontier<Unit, UnitType, app.model3.Unit> frontier, 
										final Plan plan, 
										final Unit unit) {
		return null;
	}

	@Override
	public final void onStart(final GameContext context) {
		// Nothing.
	}
	
	public AbstractTask() {
		// Nothing.
	}
}

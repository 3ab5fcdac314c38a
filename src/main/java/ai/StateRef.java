/*
 * A search context that follows a SceneTracker and returns its state's current world on each
 * lookup; runAi sets it on the pathfinder.
 */
package ai;

import app.diplomacy.SceneTracker;
import search.AbstractSearchContext;
import app.save.World;

public final class StateRef extends AbstractSearchContext {
	public final SceneTracker state;

	@Override
	public final World getMap() {
		return this.state.state.current;
	}

	public StateRef(SceneTracker state) { this.state = state; }
}

/*
 * A search context that answers each map lookup with the world the GameSession currently holds,
 * cast to World.
 */
package ai;

import search.AbstractSearchContext;
import app.save.World;

public final class CoreRef extends AbstractSearchContext {
	public final GameSession session;

	public CoreRef(GameSession session) { this.session = session; }

	@Override
	public final World getMap() {
		return (World) this.session.getWorld();
	}
}

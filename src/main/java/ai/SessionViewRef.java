/*
 * A search context for the player's view pathfinder; like SessionRef, it reads the SessionHost's
 * current world on each lookup.
 */
package ai;

import search.AbstractSearchContext;
import app.save.World;

public final class SessionViewRef extends AbstractSearchContext {
	public final SessionHost session;

	public SessionViewRef(SessionHost session) { this.session = session; }

	@Override
	public final World getMap() {
		return (World) this.session.getWorld();
	}
}

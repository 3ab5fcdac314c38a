/*
 * A search context fixed to the one World given at construction; it does not follow later world
 * swaps.
 */
package ai;

import search.AbstractSearchContext;
import app.save.World;

public final class GameRef extends AbstractSearchContext {
	public final World game;

	public GameRef(World game) { this.game = game; }

	@Override
	public final World getMap() { return this.game; }
}

package app.model3;

import app.config.Tile;
import app.save.World;

/**
 * A condition on a tile that can be switched off; a disabled requirement is never met.
 */
public final class Requirement {

	public boolean enabled;

	public Requirement.Condition condition;

	/** The test a requirement applies to a tile of the world. */
	public interface Condition {

		boolean isMetAt(World state, Tile tile);
	}
}

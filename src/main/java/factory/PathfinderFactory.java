package factory;

import rand.IntSource;

/**
 * Makes the random int sources that path searches draw from.
 */
public abstract class PathfinderFactory {

	public abstract IntSource create ();

}

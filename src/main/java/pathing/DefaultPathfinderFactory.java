/*
 * Factory subclass whose create method returns a new DefaultIntSource on each call.
 */
package pathing;

import factory.PathfinderFactory;
import rand.IntSource;
import sources.DefaultIntSource;

public class DefaultPathfinderFactory extends PathfinderFactory {

	@Override
	public final IntSource create () {
		return new DefaultIntSource();
	}

}

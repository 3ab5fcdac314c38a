package sources;

import java.util.Random;

import rand.RandomIntSource;

/**
 * A random int source with a generator of its own.
 */
public final class DefaultIntSource extends RandomIntSource {

	private final Random random = new Random();

	@Override
	public final Random random () {
		return random;
	}

}

package app.model3;

import app.save.World;

/**
 * An entry of an actor's timeline that lapses once its expiry turn has passed: a timed entry or a
 * link kept in {@link EventIndex#contracts} under its key.
 */
public abstract class Trigger {

	/** Last turn the entry holds; the end of any later turn drops it. */
	public long expiry;

	/** A timed entry that knows how many turns remain until it falls due. */
	public static final class Timed extends Trigger {

		/** Turns left until the expiry turn, {@code null} until computed. */
		public Long eta;

		/** Works out the turns left from the world's current turn to the expiry turn, never below 0. */
		public void computeEta(final World world, final Unit actor, final boolean refresh) {
			this.eta = Math.max(0L, this.expiry - world.defaultChannel.turn);
		}
	}

	/** An entry that stands for a link held under its key. */
	public static final class Link extends Trigger {

		/** The key the link is held under. */
		public Object key;
	}
}

package app.identity;

import app.account.ArrayUtil;

/**
 * Identified object whose equality, hash code and text are based on its id.
 */
public interface Identifiable extends Identified	{
	/**
	 * Equality holds against any Identified with an equal id; a null id hashes to 0.
	 */
	public abstract class IdentifiableBase implements Identifiable
	{
		@Override
		public final boolean equals(Object obj) {
			return 
			obj instanceof Identified &&
			ArrayUtil.equal(id(), ((Identified)obj).id());
		}

		@Override
		public final int hashCode() {
			final String id = id();
			return id != null ? id.hashCode() : 0;
		}

		@Override
		public final String toString () {
			return id();
		}
	}
}

package app.model3;

/**
 * Name lists of the board that the vote panel shows for a Yay and for a Nay vote.
 */
public final class NameTable {

	public final NationInfo info = new NationInfo();

	/**
	 * Translation keys listed for a Yay vote (short names) and for a Nay vote (long names); the
	 * game gives none, so both lists start empty.
	 */
	public static final class NationInfo {
		public String[] shortNames = new String[0];
		public String[] longNames = new String[0];
	}
}

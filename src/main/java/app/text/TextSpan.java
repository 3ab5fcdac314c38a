package app.text;

/**
 * A run of characters within a line's text, from start (inclusive) to end (exclusive).
 */
public final class TextSpan {

	public final int start;
	public final int end;

	public TextSpan(int start, int end) {
		this.start = start;
		this.end = end;
	}

}

/*
 * Pairs a line's text with its span list; both are stored as passed, with no copying or null
 * checks.
 */
package app.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextLine {

	public static final int NONE = 0;

	static {
		// creates an unused empty list
		Collections.unmodifiableList(new ArrayList<>());
	}

	public final String text;
	public final List<TextSpan> spans;

	public TextLine(String text, List<TextSpan> spans) {
		this.text = text;
		this.spans = spans;
	}

}

/*
 * Holds the result of a text layout: its size, lines, options and source text, each set once in
 * the constructor. The nested builder holds mutable counterparts that default to a null size and
 * null options, an empty line list and empty text.
 */
package app.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TextLayout {

	public static final int FLAGS_NONE = 0;

	static {
		// creates an unused empty list
		Collections.unmodifiableList(new ArrayList<>());
	}

	public final Size size;
	public final List<TextLine> lines;
	public final LayoutOptions options;

	/** Input source. */
	public final String text;

	/**
	 * The list is stored by reference, so later changes made by the caller show through lines.
	 */
	public TextLayout(Size size, List<TextLine> lines, LayoutOptions options, String text) {
		this.size = size;
		this.lines = lines;
		this.options = options;
		this.text = text;
	}

    /** Builder for text layouts. */
	public static final class TextLayoutBuilder {
		public Size size = null;
		public final ArrayList<TextLine> lines = new ArrayList<>();
		public LayoutOptions options = null;
		public String text = "";
	}

}

package app.text;

/**
 * Holds the metrics interval used for layout.
 */
public final class LayoutOptions {

	/** Options how to lay out the text. */
	public final Interval metrics;

	public LayoutOptions(Interval metrics) {
		this.metrics = metrics;
	}

}

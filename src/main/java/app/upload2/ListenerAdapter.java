package app.upload2;

/**
 * Links a ContentPanel item back to its panel.
 */
public final class ListenerAdapter implements ContentPanel.ContentBase.ItemListener {

	public ListenerAdapter(ContentPanel panel) {
		this.panel = panel;
	}

	public final ContentPanel panel;
}

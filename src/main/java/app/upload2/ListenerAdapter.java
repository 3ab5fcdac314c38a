package app.upload2;

/**
 * Item listener that only holds a reference to its RemoveContentPanel and adds no behaviour.
 */
public final class ListenerAdapter implements RemoveContentPanel.RemoveContentBase.ItemListener {

	public ListenerAdapter(RemoveContentPanel panel) {
		this.panel = panel;
	}

	public final RemoveContentPanel panel;
}

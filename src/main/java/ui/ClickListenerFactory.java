package ui;

/**
 * Host of the resource panel's selector: the action panel to reset and the listener whose map
 * screen is refreshed first.
 */
public final class ClickListenerFactory implements ResourcePanel.PanelHost {
    public final ActionPanel owner;
    public final ActionPanel.ActionCallback listener;

    public ClickListenerFactory(final ActionPanel owner, final ActionPanel.ActionCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
}

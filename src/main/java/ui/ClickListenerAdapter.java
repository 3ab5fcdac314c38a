package ui;

/**
 * Host of the turn report toggle: the action panel to reset and the listener whose selection is
 * cleared first.
 */
public final class ClickListenerAdapter implements TurnReportPanel.Marker {
    public final ActionPanel owner;
    public final ActionPanel.ActionCallback listener;

    public ClickListenerAdapter(final ActionPanel owner, final ActionPanel.ActionCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }
}

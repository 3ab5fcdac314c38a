package ui;

/**
 * Listener of the building panel opened from the build dialog; the owner is refreshed once a
 * building is confirmed, and a cancel leaves it as it was.
 */
public final class RefreshListener implements BuildingInfoPanel.BuildingPanelListener {
    public final BuildDialog owner;

    public RefreshListener(final BuildDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
    }
}

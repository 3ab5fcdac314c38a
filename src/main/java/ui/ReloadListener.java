package ui;

/**
 * Listener of the demolish dialog opened from the build dialog: once it closes the build dialog
 * is brought up to date.
 */
public final class ReloadListener implements DemolishDialog.DemolishCallback {
    public final BuildDialog owner;

    public ReloadListener(final BuildDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel() {
        this.owner.refresh();
    }
}

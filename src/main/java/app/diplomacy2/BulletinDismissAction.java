package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown;

/// Action to dismiss or postpone the executive decision.
public final class BulletinDismissAction extends Dropdown.ToggleAdapter {
  public final BulletinDetailPanel panel;
  public final AiHost host;

  /// Creates a new dismiss button listener.
  public BulletinDismissAction(BulletinDetailPanel panel, AiHost host) {
    this.panel = panel;
    this.host = host;
  }

  @Override
  public final void onDeactivate() {
    // A null bulletin skips the dismiss and apply calls, but the panel is still refreshed.
    if (panel.bulletin != null) {
      host.getCallback().setFilter(panel.bulletin);
      host.getCallback().apply();
    }
    // Runs on every deactivation, so the panel redraws even when nothing was dismissed.
    panel.refresh();
  }
}

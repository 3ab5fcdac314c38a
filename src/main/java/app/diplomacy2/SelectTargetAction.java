/*
 * On deactivate, points the select button at the host's current rules, refreshing it only when
 * that reference changed, then shows the button in the debug overlay.
 */
package app.diplomacy2;

import ai.AiHost;
import app.menu3.Dropdown;
import app.ui6.Layouts;

/// Starts target rule selection.
public final class SelectTargetAction extends Dropdown.ToggleAdapter {
  public final ResearchPanel view;
  public final AiHost host;

  /// Creates a new target selection listener.
  public SelectTargetAction(AiHost host, ResearchPanel view) {
    this.view = view;
    this.host = host;
  }

  @Override
  public final void onDeactivate() {
    final var selectButton = view.selectButton;
    final var nation = host.getRules();
    // This is a reference comparison, so an unchanged rules object skips the refresh.
    if (nation != selectButton.unit) {
      selectButton.unit = nation;
      selectButton.refresh();
    }
    Layouts.debugOverlay.show(view.selectButton);
  }
}

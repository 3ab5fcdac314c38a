/*
 * On deactivate, dismisses the flag154 tutorial overlay, points the investment panel at the host's
 * current rules and the view's research info, then shows that panel in the debug overlay. The
 * comparisons are by reference, so reselecting the same rules skips the tree refresh and the
 * details update.
 */
package app.diplomacy2;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.overlay.Overlays;

/// Dismisses the review tutorial and shows the investment panel.
public final class ReviewSelectedAction extends Dropdown.ToggleAdapter {

  public final ResearchPanel view;
  public final AiHost host;

  /** Creates a new technology tree listener. */
  public ReviewSelectedAction(AiHost host, ResearchPanel view) {
    this.view = view;
    this.host = host;
  }

  @Override
  public final void onDeactivate() {
    Overlays.dismissOne(TutorialScenarios.flag154, null);
    final var investButton = view.investButton;
    final var nation = host.getRules();
    // The details are updated only when the selection changes; a repeat click just reshows the
    // panel.
    if (nation != investButton.selectedResearch) {
      investButton.selectedResearch = nation;
      investButton.selectedProject = view.researchInfo;
      final var list = investButton.treeView;
      if (nation != list.selected) {
        list.selected = nation;
        list.refresh();
      }
      investButton.updateDetails(null);
    }
    Layouts.debugOverlay.show(view.investButton);
  }
}

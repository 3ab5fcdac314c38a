/*
 * Toggle handler in an ActionPanel. On deactivate it dismisses a tutorial hint and takes the
 * panel's active view unit. It makes that unit the target of the battle screen's weather layer,
 * shows that layer through the debug overlay and resets the panel.
 */
package ui;

import app.battle.BattleScreen;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.overlay.Overlays;
import app.ui6.Layouts;

public final class DeclareWarAction extends Dropdown.ToggleAdapter {

    public final ActionPanel screen;

    public final ActionPanel.ActionCallback listener;

    public DeclareWarAction(ActionPanel screen, ActionPanel.ActionCallback listener) {
        this.screen = screen;
        this.listener = listener;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag100, null);

        final ActionPanel menu = this.screen;

        final Unit next = menu.getActiveView();

        // The listener must be a BattleScreen.BattleCallback; any other ActionCallback makes this
        // cast throw.
        final BattleScreen.BattleCallback outer = (BattleScreen.BattleCallback) this.listener;
        final BattleScreen screen = outer.screen;
        screen.weatherLayer.setTarget(next);
        Layouts.debugOverlay.show(screen.weatherLayer);

        ActionPanel.resetPanel(menu);
    }

}

package ui;

import app.battle.BattleScreen;
import app.diplomacy.Input2;

/**
 * Naming listener of the build panel: the piece of the chosen part type is created under the
 * name given, in the chosen tile or else by the chosen design, and the panel closes. A null name
 * creates it with no name of its own.
 */
public final class PieceCreateListener implements NamingDialog.TranslationPanelState {
    public final BuildPanel2 panel;
    public final BattleScreen.BuildCallback callback;

    public PieceCreateListener(final BuildPanel2 panel, final BattleScreen.BuildCallback callback) {
        this.panel = panel;
        this.callback = callback;
    }

    @Override
    public final void setValue(final String name) {
        final BuildPanel2 panel = this.panel;
        final Input2 input = panel.parent.getCallback();
        if (panel.selectedItem != null) {
            input.createBlock(panel.selectedItem, panel.selectedPart, name);
        } else {
            input.createInfo(panel.selectedDesign, panel.selectedPart, name);
        }
        input.apply();
        panel.close();
    }

    @Override
    public final void onCancel() {
    }
}

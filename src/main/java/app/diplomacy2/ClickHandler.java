/*
 * When the toggle is released on a nation info panel, this opens the battle screen's command panel
 * with that panel's nation selected and then closes the info panel.
 */
package app.diplomacy2;

import app.battle.BattleScreen;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.model3.Unit;

public final class ClickHandler extends Dropdown.ToggleAdapter {
    public final NationInfoPanel owner;
    public final NationInfoPanel.NationInfoListener callbackHolder;

    public ClickHandler(NationInfoPanel owner, BattleScreen.ScreenListener callback) {
        this.owner = owner;
        this.callbackHolder = callback;
    }

    @Override
    public void onDeactivate() {
        NationInfoPanel infoPanel = this.owner;
        Unit unit = infoPanel.nation;
        NationInfoPanel.NationInfoListener callback = this.callbackHolder;
        // The constructor accepts only a BattleScreen.ScreenListener, so this downcast holds for
        // every instance built through it.
        BattleScreen screen = ((BattleScreen.ScreenListener)callback).screen;
        GameScreen panel = screen.commandPanel;
        panel.setSelectedNation(unit);
        Layouts.debugOverlay.show(panel);
        infoPanel.close();
    }
}

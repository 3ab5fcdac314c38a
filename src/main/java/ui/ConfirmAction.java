/*
 * Confirms a building choice from a BuildingInfoPanel when its toggle deactivates. It dismisses a
 * tutorial overlay, attaches the host callback to the panel's settlement and selected building,
 * and applies it. It then plays a sound, refreshes the listener's owner and closes the panel.
 */
package ui;

import ai.AiHost;
import app.game2.TutorialScenarios;
import app.menu3.Dropdown;
import app.overlay.Overlays;
import app.sound.SoundBank;

public final class ConfirmAction extends Dropdown.ToggleAdapter {

    public final BuildingInfoPanel panel;

    public final AiHost game;

    public final BuildingInfoPanel.BuildingPanelListener listener;

    public ConfirmAction(BuildingInfoPanel panel, AiHost s, RefreshListener lis) {
        this.panel = panel;
        game = s;
        listener = lis;
    }

    @Override
    public final void onDeactivate() {
        Overlays.dismissOne(TutorialScenarios.flag131, null);
        game.getCallback().attachTo(panel.settlement, panel.selectedBuilding);
        game.getCallback().apply();
        SoundBank.createSound.play();
        ((RefreshListener) listener).owner.refresh();
        panel.close();
    }
}

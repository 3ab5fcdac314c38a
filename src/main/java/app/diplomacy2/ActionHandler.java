package app.diplomacy2;

import app.menu3.Dropdown;
import app.ui5.SettingsPanel;

public final class ActionHandler extends Dropdown.ToggleAdapter {
    public final NationInfoPanel owner;

    public ActionHandler(NationInfoPanel owner) {
        this.owner = owner;
    }

    /**
     * The nation is set before the relations panel is handed to the settings editor, so the editor
     * gets the data already filled in.
     */
    @Override
    public void onDeactivate() {
        NationInfoPanel infoPanel = this.owner;
        infoPanel.relationsPanel.setNation(infoPanel.nation);
        ((SettingsPanel.Editor) infoPanel.settingsPanel).setSource(infoPanel.relationsPanel);
    }
}

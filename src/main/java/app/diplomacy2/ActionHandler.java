package app.diplomacy2;

import app.menu3.Dropdown;
import app.ui6.Layouts;

public final class ActionHandler extends Dropdown.ToggleAdapter {
    public final NationInfoPanel owner;

    public ActionHandler(NationInfoPanel owner) {
        this.owner = owner;
    }

    /**
     * The nation is set before the relations panel is shown, so it
     * gets the data already filled in.
     */
    @Override
    public void onDeactivate() {
        NationInfoPanel infoPanel = this.owner;
        infoPanel.relationsPanel.setNation(infoPanel.nation);
        Layouts.debugOverlay.show(infoPanel.relationsPanel);
    }
}

/*
 * Listener for the row-two relation panel whose change and cancel callbacks both do nothing.
 */
package app.city2;

import unit.UnitType;

import ui.RelationInfoPanel;

public final class FoodTradeListener implements RelationInfoPanel.RelationInfoPanelListener {

    @Override
    public void onChange(UnitType relation) {

    }

    @Override
    public void onCancel() {

    }
}

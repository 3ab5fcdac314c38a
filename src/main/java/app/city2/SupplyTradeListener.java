package app.city2;

import unit.UnitType;

import ui.RelationInfoPanel;

/**
 * Listener for tradeScreen2; like the other trade screens' listeners it ignores every change and
 * cancel.
 */
public final class SupplyTradeListener implements RelationInfoPanel.RelationInfoPanelListener {

    @Override
    public void onChange(UnitType relation) {

    }

    @Override
    public void onCancel() {

    }
}

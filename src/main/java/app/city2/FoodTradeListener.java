package app.city2;

import relation.Relation;

import ui.RelationInfoPanel;

/**
 * Placeholder listener for garrisonScreen; both callbacks do nothing.
 */
public final class FoodTradeListener implements RelationInfoPanel.RelationInfoPanelListener {

    @Override
    public void onChange(Relation relation) {

    }

    @Override
    public void onCancel() {

    }
}

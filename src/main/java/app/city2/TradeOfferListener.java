package app.city2;

import relation.Relation;

import ui.RelationInfoPanel;

/**
 * Listener for tradeScreen3; like the other trade screens' listeners it ignores every change and
 * cancel.
 */
public final class TradeOfferListener implements RelationInfoPanel.RelationInfoPanelListener {

    @Override
    public void onChange(Relation relation) {

    }

    @Override
    public void onCancel() {

    }
}

package app.city2;

import relation.Relation;

import ui.RelationInfoPanel;

/**
 * Placeholder listener for tradeScreen; it ignores every change and cancel.
 */
public final class PolicyTradeListener implements RelationInfoPanel.RelationInfoPanelListener {

        @Override
        public void onChange(Relation relation) {

        }

        @Override
        public void onCancel() {

        }
    }

/*
 * Listener for the row-one relation panel; its change and cancel callbacks both do nothing.
 */
package app.city2;

import unit.UnitType;

import ui.RelationInfoPanel;

public final class PolicyTradeListener implements RelationInfoPanel.RelationInfoPanelListener {

        @Override
        public void onChange(UnitType relation) {

        }

        @Override
        public void onCancel() {

        }
    }

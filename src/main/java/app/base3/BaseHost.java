/*
 * A final menu panel whose constructor only hands the battle screen host to GameMenuPanel.
 */
package app.base3;

import app.battle.BattleScreen.BattleScreenHost;
import game.ui.GameMenuPanel;

public final class BaseHost extends GameMenuPanel {
    public BaseHost(final BattleScreenHost context) {
        super(context);
    }
}

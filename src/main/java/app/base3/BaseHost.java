package app.base3;

import app.battle.BattleContext;
import game.ui.GameMenuPanel;

/**
 * Menu panel bound to the battle context it is built with.
 */
public final class BaseHost extends GameMenuPanel {
    public BaseHost(final BattleContext context) {
        super(context);
    }
}

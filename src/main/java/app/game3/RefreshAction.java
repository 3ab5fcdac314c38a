/*
 * Text field action that re-runs the game list panel's filters each time the field is activated.
 */
package app.game3;

import app.menu3.TextField;

public final class RefreshAction extends TextField.ActionAdapter {
    public final GameListScreen.GameListPanel panel;

    public RefreshAction(GameListScreen.GameListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onActivate() {
        panel.applyFilters();
    }
}

/*
 * Dropdown listener that re-runs the game list panel's filters each time the dropdown selection
 * changes.
 */
package app.game3;

import app.menu3.Dropdown2;

public final class CloseAction implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel panel;

    public CloseAction(GameListScreen.GameListPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onChange() {
        panel.applyFilters();
    }
}

package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;

/**
 * Stores the chosen progress limit in the settings, in milliseconds (index x + 1 is x minutes,
 * index 0 "Any Progress" stores -1), then refreshes the panel.
 */
public final class ProgressSelectListener implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel panel;
    public final ManagerSet host;

    public ProgressSelectListener(GameListScreen.GameListPanel panel, ManagerSet host) {
        this.panel = panel;
        this.host = host;
    }

    @Override
    public final void onChange() {
        final int idx = panel.progressDropdown.selectedIndex;
        if (idx >= 1) {
            ((ManagerSetImpl) host).firstPart.setJoinFilterTimeFast((idx - 1) * 60_000L);
        } else {
            ((ManagerSetImpl) host).firstPart.setJoinFilterTimeFast(-1L);
        }
        panel.applyFilters();
    }
}

package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;

/**
 * Stores the chosen game duration in the settings (index x + 1 is durations[x], index 0 "Any
 * Duration" stores -1), then refreshes the panel.
 */
public final class GameLoadTask implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel panel;
    public final ManagerSet host;
    public final boolean flag;
    public final long[] durations;

    public GameLoadTask(GameListScreen.GameListPanel panel, ManagerSet host, boolean flag, long[] durations) {
        this.panel = panel;
        this.host = host;
        this.flag = flag;
        this.durations = durations;
    }

    @Override
    public final void onChange() {
        final int idx = panel.durationDropdown.selectedIndex;
        if (idx >= 1) {
            ((ManagerSetImpl) host).firstPart.setJoinFilterSpan(durations[idx - 1], flag);
        } else {
            ((ManagerSetImpl) host).firstPart.setJoinFilterSpan(-1L, flag);
        }
        panel.applyFilters();
    }
}

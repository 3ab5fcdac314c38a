/*
 * Dropdown listener for the setup filter. It stores the selected index and the flag in the host's
 * join filter type, then re-runs the panel's filters.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;

public final class SetVisibleAction implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel panel;
    public final ManagerSet host;
    public final boolean flag;

    public SetVisibleAction(GameListScreen.GameListPanel panel, ManagerSet host, boolean flag) {
        this.panel = panel;
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onChange() {
        ((ManagerSetImpl) host).firstPart.setJoinFilterType(panel.setupDropdown.selectedIndex, flag);
        // Runs after the host filter is written above; the host must be a ManagerSetImpl for that
        // cast to succeed.
        panel.applyFilters();
    }
}

package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;

/**
 * Stores whether only password games are listed (index 1, "with Password") in the settings, then
 * refreshes the panel.
 */
public final class PasswordSelectListener implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel panel;
    public final ManagerSet host;
    public final boolean flag;

    public PasswordSelectListener(GameListScreen.GameListPanel panel, ManagerSet host, boolean flag) {
        this.panel = panel;
        this.host = host;
        this.flag = flag;
    }

    @Override
    public final void onChange() {
        ((ManagerSetImpl) host).firstPart.setJoinFilterLock(panel.passwordDropdown.selectedIndex == 1, flag);
        panel.applyFilters();
    }
}

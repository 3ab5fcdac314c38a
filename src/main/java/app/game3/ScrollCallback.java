/*
 * Dropdown listener for the clan filter. Unless animate is set, it stores the selected clan index
 * in the host's join filter, then it always re-runs the panel's filters.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown2;

public final class ScrollCallback implements Dropdown2.DropdownListener {
    public final GameListScreen.GameListPanel state;
    public final boolean animate;
    public final ManagerSet host;
    public final boolean animated;

    public ScrollCallback(GameListScreen.GameListPanel state, boolean animate, ManagerSet host, boolean animated) {
        this.state = state;
        this.animate = animate;
        this.host = host;
        this.animated = animated;
    }

    @Override
    public final void onChange() {
        // With animate true, only the filters are re-applied and the stored clan value is left
        // unchanged.
        if (!animate) {
            // With 4 items, index 3 maps to Integer.MAX_VALUE and index 2 stays 2; indexes past
            // the end also map to MAX_VALUE.
            GameListScreen.GameListPanel panel = state;
            // the last option stands for no limit
            if (panel.clanDropdown.selectedIndex >= panel.clanDropdown.getItemCount() - 1) {
                ((ManagerSetImpl) host).firstPart.setJoinFilterClan(Integer.MAX_VALUE, animated);
            } else {
                ((ManagerSetImpl) host).firstPart.setJoinFilterClan(state.clanDropdown.selectedIndex, animated);
            }
        }
        this.state.applyFilters();
    }
}

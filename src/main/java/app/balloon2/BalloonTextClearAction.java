/*
 * Listener for the balloon text dropdown: when that dropdown deactivates, it passes the dropdown
 * to ArrayUtil.clearItems.
 */
package app.balloon2;

import app.account.ArrayUtil;
import app.menu3.Dropdown;

public final class BalloonTextClearAction extends Dropdown.ToggleAdapter {
    public final Dropdown dropdown;

    public BalloonTextClearAction(Dropdown dropdown) {
        this.dropdown = dropdown;
    }

    @Override
    public void onDeactivate() {
        ArrayUtil.clearItems(dropdown);
    }
}

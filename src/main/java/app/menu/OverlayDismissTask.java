/*
 * Dropdown toggle listener that, when the overlay deactivates, passes that overlay to its menu
 * action's run method.
 */
package app.menu;

import app.menu3.Dropdown;

public final class OverlayDismissTask extends Dropdown.ToggleAdapter {

    public final MenuAction owner;
    public final Dropdown target;

    public OverlayDismissTask(MenuAction owner, CaptionOverlay target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onDeactivate() {
        this.owner.run(this.target);
    }
}

package app.inventory.purchase;

import app.menu3.TextField;

/**
 * Forwards a text field activation to the panel listener, which must be a Pair.
 */
public final class ScreenAction extends TextField.ActionAdapter {

    public final Team.Panel screen;

    @Override
    public final void onActivate() {
        ((Pair)screen.listener).update();
    }

    public ScreenAction(Team.Panel panel) {
        this.screen = panel;
    }
}

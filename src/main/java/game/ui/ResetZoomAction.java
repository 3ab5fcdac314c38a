package game.ui;

import app.base3.NationPanel;
import app.battle.BattleScreen;
import app.layout2.ZoomPane;
import app.menu3.Dropdown;

/**
 * Puts the battle map back to its default zoom, as the zoom-reset key does.
 */
public final class ResetZoomAction extends Dropdown.ToggleAdapter {

    public final NationPanel panel;

    public ResetZoomAction(final NationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDeactivate() {
        ZoomPane zoom = ((BattleScreen.NationHost) panel.host).screen.mapView.renderer;
        zoom.setZoom(zoom.defaultZoom);
    }
}

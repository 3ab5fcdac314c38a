package game.ui;

import app.base3.NationPanel;
import app.battle.BattleScreen;
import app.layout2.ZoomPane;
import app.menu3.Dropdown;

/**
 * Zooms the battle map out by two 1.05 steps, as the zoom-out key does.
 */
public final class ZoomOutAction extends Dropdown.ToggleAdapter {

    public final NationPanel panel;

    public ZoomOutAction(final NationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDeactivate() {
        ZoomPane zoom = ((BattleScreen.NationHost) panel.host).screen.mapView.renderer;
        zoom.setZoom(zoom.zoom / 1.05f);
        zoom.setZoom(zoom.zoom / 1.05f);
    }
}

package game.ui;

import app.base3.NationPanel;
import app.menu3.Dropdown;
import app.render3.Frames;

/**
 * Switches the nation panel's minimap to its next display mode: nature, nations, nations with
 * troops, then back to nature.
 */
public final class CycleModeAction extends Dropdown.ToggleAdapter {

    public static final Frames[] MODES = {Frames.NATURE, Frames.NATION, Frames.NATION_W_TROOPS};

    public final NationPanel panel;

    public CycleModeAction(final NationPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDeactivate() {
        if (panel.nationMap == null) {
            return;
        }
        Frames current = panel.nationMap.content.model.filter;
        int next = 0;
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i] == current) {
                next = (i + 1) % MODES.length;
            }
        }
        panel.nationMap.setFilter(MODES[next]);
    }
}

package app.battle;

import app.store2.ObjectList;
import app.widget2.ContainerWidget;

/**
 * The panels opened over the map of a battle screen; the one on top is shown in the screen's
 * center panel.
 */
public final class PanelStack {

    public final BattleScreen screen;

    public final ObjectList<ContainerWidget> panels;

    public PanelStack(final BattleScreen screen) {
        this.screen = screen;
        this.panels = new ObjectList<>();
    }

    public ContainerWidget getTop() {
        return this.panels.size > 0 ? this.panels.get(this.panels.size - 1) : null;
    }

    public void push(final ContainerWidget panel) {
        this.panels.removeValue(panel);
        this.panels.add(panel);
        this.screen.centerPanel.switchTo(panel);
    }

    public void closeTop() {
        if (this.panels.size == 0) {
            return;
        }
        this.panels.removeAt(this.panels.size - 1);
        final ContainerWidget top = getTop();
        if (top != null) {
            this.screen.centerPanel.switchTo(top);
        } else {
            this.screen.centerPanel.replaceChild(null);
        }
    }
}

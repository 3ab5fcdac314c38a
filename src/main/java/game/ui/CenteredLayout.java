package game.ui;

import graphics.FrameEvent;
import app.layout2.TransitionView;
import app.store2.ObjectList;
import app.widget2.ContainerWidget;
import app.widget2.Widget;

public final class CenteredLayout extends TransitionView {

    /**
     * The panels opened on this layout, oldest first; the last one is shown.
     */
    public final ObjectList<ContainerWidget> panels = new ObjectList<>();

    /**
     * The panel shown, or null when none is open.
     */
    public ContainerWidget getTop() {
        return this.panels.size > 0 ? this.panels.get(this.panels.size - 1) : null;
    }

    /**
     * Shows the panel over the ones opened before; a panel already open moves to the top.
     */
    public void push(final ContainerWidget panel) {
        this.panels.removeValue(panel);
        this.panels.add(panel);
        switchTo(panel);
    }

    /**
     * Closes the panel shown and goes back to the one opened before it.
     */
    public void closeTop() {
        if (this.panels.size == 0) {
            return;
        }
        this.panels.removeAt(this.panels.size - 1);
        final ContainerWidget top = getTop();
        if (top != null) {
            switchTo(top);
        } else {
            replaceChild(null);
        }
    }

    /**
     * Closes every open panel.
     */
    public void clear() {
        this.panels.clear();
        replaceChild(null);
    }

    @Override
    public final void updateHover(FrameEvent evt) {
        Widget previous = getPreviousChild();
        if(previous != null) {

            Widget self = parent;
            if(self != null) {

                int dx = (previous.getWidth() - self.getWidth()) / 2;

                int dy = (previous.getHeight() - self.getHeight()) / 2;

                offsetX = dx;
                offsetY = dy;
            }
        }

        super.updateHover(evt);
    }
}

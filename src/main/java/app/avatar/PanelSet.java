/*
 * Holds the five panel surfaces that the player-slot, progress and book views share. In
 * PanelLayoutTask they come from one strip, in left-to-right order. The nested
 * DisposablePanelTarget is the release-pool entry that releases the Resources behind those panels.
 */
package app.avatar;

import app.factory.Releasable;

import app.image.RenderSurface;

import app.resource.Resources;

public final class PanelSet {
    /**
     * panel1 is the leftmost slice of the strip and panel5 the rightmost, in the order
     * PanelLayoutTask passes them.
     */
    public final RenderSurface panel1;
    public final RenderSurface panel2;
    public final RenderSurface panel3;
    public final RenderSurface panel4;
    public final RenderSurface panel5;

    public PanelSet(
            RenderSurface panel1,
            RenderSurface panel2,
            RenderSurface panel3,
            RenderSurface panel4,
            RenderSurface panel5) {
        this.panel1 = panel1;
        this.panel2 = panel2;
        this.panel3 = panel3;
        this.panel4 = panel4;
        this.panel5 = panel5;
    }

    /**
     * Releases the panel resources once when disposed.
     */
    public static final class DisposablePanelTarget
            implements Releasable {

        public Resources target;

        @Override
        public final void dispose() {
            // Disposing without a target does nothing, and nulling the field makes a second
            // dispose a no-op.
            if (target != null) {
                target.release();
                target = null;
            }
        }
    }
}

/*
 * Holds one button spec as the appearance that settings panels display. The nested
 * DisposableSurface is the release-pool entry that owns the surface behind that spec.
 */
package app.avatar;

import app.factory.Releasable;

import app.image.FullRenderSurface;

import ui.layout2.PanelButtonLayout;

public final class AppearanceHolder {

    public final PanelButtonLayout.ButtonSpec appearance;

    public AppearanceHolder(
            PanelButtonLayout.ButtonSpec appearance) {
        this.appearance = appearance;
    }

    /**
     * Releases the surface once when disposed.
     */
    public static final class DisposableSurface
            implements Releasable {

        public FullRenderSurface surface;

        @Override
        public final void dispose() {
            // With the null check, disposing before a surface is set does nothing. Clearing the
            // field afterwards turns a second dispose into a no-op.
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
    }
}

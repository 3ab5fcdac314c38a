package app.game3;

import app.games.HomeViewBase;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;

/**
 * Opens the shared legend of game icons and abbreviations in the middle of the screen when the
 * games list's info button is clicked.
 */
public final class InfoClickListener extends Dropdown.ToggleAdapter {
    @Override
    public final void onDeactivate() {
        final HomeViewBase legend = (HomeViewBase) Resolvers.sharedCache.get(HomeViewBase.TYPE);
        final Layouts.DebugOverlay overlay = Layouts.debugOverlay;
        legend.draw(overlay, overlay.width / 2, overlay.height / 2);
    }
}

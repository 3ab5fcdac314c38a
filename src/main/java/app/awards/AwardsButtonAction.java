/*
 * When the button's toggle deactivates, fetches OverlayScreen from the shared cache, binds it to
 * the global game service and draws it centred on the debug overlay.
 */
package app.awards;

import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;

/**
 * Opens the {@link OverlayScreen} centered on the overlay
 */
public final class AwardsButtonAction extends Dropdown.ToggleAdapter
{
    @Override
    public final void onDeactivate()
    {
        ManagerSet manager = SceneHost.SceneGlobals.gameService;

        OverlayScreen screen = (OverlayScreen)Resolvers.sharedCache.get(OverlayScreen.TYPE);

        screen.bindContext(manager);

        FocusContainer overlay = Layouts.debugOverlay;

        // Half the width and height give the centre, e.g. an 800 by 600 overlay gives 400, 300.
        screen.draw(overlay, overlay.width/2, overlay.height/2);
    }
}

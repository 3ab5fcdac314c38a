/*
 * Fetches the shared ScreenTypeBase instance from Resolvers.sharedCache, hands it the global
 * service set, then draws it centred on the debug overlay.
 */
package app.menu;

import app.blocking.ScreenTypeBase;
import app.view2.Resolvers;
import app.daemon.ManagerSet;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.ui6.Layouts;
import app.widget2.FocusContainer;

public final class AboutAction extends MenuAction {

	@Override
	public final void run(Dropdown row) {
		ManagerSet services = SceneHost.SceneGlobals.gameService;
		Resolvers.Lookup.TypeKey factory = ScreenTypeBase.
				                  TYPE;
		ScreenTypeBase screen = (ScreenTypeBase) Resolvers.sharedCache.get(factory);
		screen.setSession(services);
		FocusContainer overlay = Layouts.debugOverlay;
		int i = overlay.width;
		int j = overlay.height;
		// Integer division rounds down, so a 101-pixel-wide overlay gives a centre x of 50.
		int k = i / 2;
		int l = j / 2;
		screen.draw(overlay, k, l);
	}
}

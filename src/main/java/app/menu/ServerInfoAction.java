/*
 * Shows the server dashboard panel. The shared panel is fetched from Resolvers.sharedCache, given
 * the network hub and a public address string, and drawn centred on the debug overlay.
 */
package app.menu;

import app.view2.Resolvers;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.proxy.ExternalIpFinder;
import app.network.NetworkHub;
import app.product.ProductText;
import app.runtime.AppRegistry;
import app.ui6.Layouts;
import apidoc.ServerDashboardPanelBase;
import app.widget2.FocusContainer;
import session.Workbench;

public final class ServerInfoAction extends MenuAction {
	@Override
	public final void run(Dropdown row) {
		ManagerSetImpl services = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
		NetworkHub n = services.network;
		Workbench workbench = AppRegistry.defaultInstance;
		String publicUrl = AppRegistry.SystemAccess.
				                  hasHostName() ?
				                  "http://" + ExternalIpFinder.extractHostname(AppRegistry.getInstance().getConfig().stage) + ":" +
						                  AppRegistry.SystemAccess.getPort() :
				                  ProductText.ProductTextHolder.instance.term;
		Resolvers.Lookup.TypeKey factory = ServerDashboardPanelBase.factory;
		ServerDashboardPanelBase panel = (ServerDashboardPanelBase) Resolvers.sharedCache
				                                                           .get(factory);
		panel.updateServer(n, publicUrl);
		FocusContainer overlay = Layouts.debugOverlay;
		int width = overlay.width;
		int height = overlay.height;
		int centerX = width / 2;
		int centerY = height / 2;
		panel.draw(overlay, centerX, centerY);
	}
}

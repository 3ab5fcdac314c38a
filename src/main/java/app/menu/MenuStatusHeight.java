/*
 * Height source that reserves 30 pixels while the layout is active and the status settings report
 * the notice as shown; otherwise it gives 0.
 */
package app.menu;

import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.layout2.SizedComponent;

public final class MenuStatusHeight extends SizedComponent.AbstractHeightSource {
	public final MenuLayoutState state;

	@Override
	public final int getHeight() {
		return this.state.active && ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().settings.isNoticeShown() ? 30 : 0;
	}

	public MenuStatusHeight(MenuLayoutState state) {
		this.state = state;
	}
}

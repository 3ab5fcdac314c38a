/*
 * Menu item built from a label alone, enabled on every platform type except Platform.MOVABLE_IOS.
 */
package app.ui4;

import app.env.Platform;
import app.runtime.AppRegistry;
import ui.menu.MenuItem;

public final class ShareMenuItem extends MenuItem {
	public ShareMenuItem(String label) {
		super(null, label);
	}

	@Override
	public final boolean isEnabled() {
		return AppRegistry.SystemAccess.getPlatformType() != Platform.MOVABLE_IOS;
	}
}

package app.ui4;

import device.DeviceKind;
import session.Workbench;
import ui.menu.MenuItem;

public final class ShareMenuItem extends MenuItem {
	public ShareMenuItem(String label) {
		super(null, label);
	}

	@Override
	public final boolean isAvailable() {
		// Hidden on MOVABLE_IOS devices.
		return Workbench.Host.getDeviceKind() != DeviceKind.MOVABLE_IOS;
	}
}

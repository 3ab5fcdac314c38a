/*
 * Menu item holding a byte array; it is enabled only while that array is non-null.
 */
package app.ui4;

import ui.menu.MenuItem;

public final class BinaryContent extends MenuItem {
	public final byte[] data;

	public BinaryContent(final String title, final byte[] bytes) {
		super(title, '\u0010');
		data = bytes;
	}

	@Override
	public boolean isEnabled() {
		return data != null;
	}
}

package app.ui4;

import ui.menu.MenuItem;

/**
 * Menu entry without an icon carrying raw bytes; it is enabled only when the bytes are non-null.
 */
public final class BinaryDataField extends MenuItem {
	public final byte[] data;

	public BinaryDataField(final CharSequence title, final byte[] bytes) {
		super(null, title);
		data = bytes;
	}

	@Override
	public boolean isEnabled() {
		return data != null;
	}
}

/*
 * A key-name text label that looks up its text on every call and reserves a minimum width. When
 * the remapped flag is set, it maps the key through KeyRemap first, so the shown label follows the
 * current mapping.
 */
package app.font2;

import app.decor.TextLabel;
import app.keys.KeyCode;
import app.keys.KeyRemap;
import app.text2.TextLayout;

import app.math.MathUtil;

public final class ModifierKeyLabel extends TextLabel {
	public final boolean remapped;
	public final KeyCode keyCode;

	public ModifierKeyLabel(TextLayout layout, boolean flag, KeyCode code) {
		super(layout, null, -16777216);
		remapped = flag;
		keyCode = code;
	}

	@Override
	public CharSequence getText() {
		if (remapped) {
			KeyCode code = KeyRemap.Remapper.remap(keyCode);
			return KeyLabels.getKeyLabel(code);
		} else {
			return KeyLabels.getKeyLabel(keyCode);
		}
	}

	@Override
	public int getWidth() {
		// Widens narrow labels: single-character text is at least 10 wide and longer text at least
		// 18. For example, a one-letter label measuring 7 becomes 10, "Alt" measuring 15 becomes
		// 18, and "Shift" measuring 26 stays 26.
		int width = super.getWidth();
		if (getText().length() == 1) {
			int precision = MathUtil.precision;
			return width < 10 ? 10 : width;
		} else {
			int precision = MathUtil.precision;
			return width < 18 ? 18 : width;
		}
	}

	@Override
	public int scaleX(int index) {
		// Every index scales to the same padded width.
		return getWidth();
	}
}

/*
 * Builds a fixed table of shortcuts, each flagged as shown or hidden, and renders the shown ones
 * as lines of key hints. Two lists hold the table side by side, and the shortcut and its flag
 * share one index.
 */
package app.keys;

import app.locale.SupportedLocale;
import app.store2.ObjectList;
import app.util.CommonUtils;
import markup.TextUtils2;

public final class OptionRegistry {
	public static final OptionRegistry INSTANCE;

	/**
	 * Parallel to shortcuts: entry i is the flag for shortcuts entry i.
	 */
	public final ObjectList<Boolean> enabled = new ObjectList<>(16, 0);

	public final ObjectList<Shortcut> shortcuts = new ObjectList<>(16, 0);

	static {
		// Filled in a static block, so registration order fixes the display order, and the entries
		// registered with false never appear in describe.
		OptionRegistry optionRegistry = new OptionRegistry();
		optionRegistry.register(Shortcut.ESCAPE, false);
		optionRegistry.register(Shortcut.ESCAPE_SHIFT, false);
		optionRegistry.register(Shortcut.SCREENSHOT_SHORTCUT, true);
		optionRegistry.register(Shortcut.RECORD_GIF, true);
		optionRegistry.register(Shortcut.CLOSE_APP, true);
		optionRegistry.register(Shortcut.FONT_HINTING, true);
		optionRegistry.register(Shortcut.WINDOW_SWAP, true);
		optionRegistry.register(Shortcut.WINDOW_RESIZE, true);
		optionRegistry.register(Shortcut.MEMORY_GC, true);
		optionRegistry.register(Shortcut.SUBMIT_LOGS, true);
		optionRegistry.register(Shortcut.SOFTWARE_INFO, true);
		optionRegistry.register(Shortcut.SYSTEM_INFO, true);
		optionRegistry.register(Shortcut.SAVE_IMAGES, true);
		optionRegistry.register(Shortcut.TEST_INSETS, true);
		optionRegistry.register(Shortcut.TOUCH_MODE, true);
		optionRegistry.register(Shortcut.SCREENSHOT, false);
		INSTANCE = optionRegistry;
	}

	/**
	 * Appends to both lists in one call, which keeps their indices aligned; calling add on either
	 * list alone would break that pairing.
	 */
	public final void register(Shortcut shortcut, boolean isEnabled) {
		shortcuts.add(shortcut);
		enabled.add(isEnabled);
	}

	/**
	 * Returns an empty string when no shortcut is enabled.
	 */
	public final String describe(SupportedLocale locale, int indent) {
		String optionsDescription = "";
		for (int i = 0; i < shortcuts.size; i++) {
			if (enabled.get(i).booleanValue()) {
				// Adds the newline only between entries, so there is no trailing newline; with
				// indent 2 and two enabled shortcuts the result is "  hintA\n  hintB".
				if (optionsDescription.length() > 0) {
					optionsDescription = optionsDescription.concat("\n");
				}
				optionsDescription = CommonUtils.newBuilderWith(optionsDescription).append(TextUtils2.repeatChar(' ', indent)).append(shortcuts.get(i).formatKeyHint(locale)).toString();
			}
		}
		return optionsDescription;
	}

	@Override
	public final String toString() {
		// Uses the default locale with no indent.
		return describe(SupportedLocale.getDefault(), 0);
	}
}

/*
 * Gives the current keyboard, mouse and window, taken from the debug overlay while one is set and
 * from the app registry otherwise. Settings always come from the registry.
 */
package app.ui6;

import app.runtime.AppRegistry;
import app.image.WindowHost;
import input.CompositeKeyboard;
import input.Mouse;
import settings.Settings;

public final class GameAccess {
	public static CompositeKeyboard keyboard() {
		// The overlay is checked on every call, so callers should not cache the result across
		// overlay changes.
		return Layouts.debugOverlay != null ? Layouts.debugOverlay.gestureSource : AppRegistry.getInstance().getKeyboard();
	}

	public static Mouse mouse() {
		return Layouts.debugOverlay != null ? Layouts.debugOverlay.scrollSource : AppRegistry.getInstance().getMouse();
	}

	public static Settings getSettings() {
		return AppRegistry.SettingsAccess.getSettings();
	}

	public static WindowHost window() {
		return Layouts.debugOverlay != null ? Layouts.debugOverlay.scrollbarHost : AppRegistry.getInstance().getWindow();
	}
}

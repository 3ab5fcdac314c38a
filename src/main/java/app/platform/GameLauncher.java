/*
 * An AppInfoBase subclass that adds nothing of its own. It passes all thirteen values, from the
 * ABI list to the time, to the superclass constructor in the same order.
 */
package app.platform;

import app.env.Platform;
import app.locale.SupportedLocale;
import app.platform2.AppInfoBase;

public final class GameLauncher extends AppInfoBase {
	public GameLauncher(String[] abi, SupportedLocale locale, String app, Platform platform, String screen, String size,
			String sdk, String package1, String model, String device, String product, String system, long time) {
		super(abi, locale, app, platform, screen, size, sdk, package1, model, device, product, system, time);
	}
}

/*
 * Opens the given target through the platform when it supports opening files; otherwise shows a
 * failure dialog that names the current platform and suggests trying on desktop.
 */
package app.log2;

import app.runtime.AppRegistry;
import app.ui9.MessageType;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class OpenFileHelper {

	public static void openFile(String s) {
		if(AppRegistry.getInstance().canOpenFiles()) {
			AppRegistry.getInstance().execute(s);
		} else {
			showCannotOpenError();
		}
	}

	public static void showCannotOpenError() {
		final String PLATFORM = AppRegistry.SystemAccess.getPlatformType().label;
		ErrorDialogs.showMessage(MessageType.FAILURE, Translations.translate("CannotOpen[i18n]: Cannot Open"),
			Translations.translateFormat("CannotOpenOnXPlatformETC[i18n]: This cannot be opened on {0}. Please try on desktop instead.", PLATFORM));
	}
}

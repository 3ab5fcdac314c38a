/*
 * Opens a language picker page in the given dropdown row and attaches a LanguageListener that
 * points back to this action, so a chosen language can reach the owning MenuScreen.
 */
package app.menu;

import app.account.LanguagePage;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.factory.SceneHost;
import app.menu3.Dropdown;
import app.ui6.ErrorDialogs;

public final class LanguageAction extends MenuAction {
	public final MenuScreen screen;

	@Override
	public final void run(Dropdown row) {
		LanguagePage page;
		try {
			ManagerSetImpl services = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
			page = new LanguagePage(services.firstPart);
			LanguageListener language = new LanguageListener(this);
			page.listener = language;
			row.show(page);
		} catch (Exception e) {
			// Any failure while building or showing the page is wrapped with a translatable
			// message key and shown in an error popup.
			ServerException error = new ServerException(e, "ErrorOpeningLanguagePopupETC[i18n]: " + "Unexpected error opening the language popup.");
			ErrorDialogs.showErrorPopup(error, null);
		}
	}

	public LanguageAction(MenuScreen screen) {
		super();
		this.screen = screen;
	}
}

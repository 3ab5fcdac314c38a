package app.menu;

import app.account.LanguagePage;

/**
 * Listener tied to the action that opened the language page.
 */
public final class LanguageListener implements LanguagePage.Listener {
	public final LanguageAction action;

	public LanguageListener(LanguageAction action) {
		this.action = action;
	}
}

/*
 * Handles a language choice by loading that language's texts through a root loader. When the root
 * reports completion, the texts are installed and the owning menu screen is switched to a fresh
 * main menu page.
 */
package app.menu;

import app.account.LanguagePage;
import app.battle.ScreenSwitch;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.gamesetup.MainMenuPage;
import app.i18n.Translator;
import app.loader.Loader;
import app.locale.SupportedLocale;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;

public final class LanguageListener implements LanguagePage.Listener {
	public final LanguageAction action;

	public LanguageListener(LanguageAction action) {
		this.action = action;
	}

	/**
	 * Loads the texts of the chosen language, then shows the main menu again in them.
	 */
	@Override
	public final void onChosen(final SupportedLocale language) {
		final Loader.RootLoader root = Loader.RootLoader.createRoot();
		// The load registers its result callback with the root, and texts.value is read only in
		// dispatchSuccess, after the root reports completion.
		final Loader.ValueHolder texts = Translator.load(root.createResultCallback(), language);
		root.attachCallDone(new VoidCallback.MainThreadVoidCallback() {
			@Override
			public final void dispatchSuccess() {
				Translator.Current.install((Translator) texts.value, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
				action.screen.schedule(new ScreenSwitch(new MainMenuPage()));
			}

			@Override
			public final void dispatchFailure(final Exception e) {
				// On failure nothing is installed, so the texts in use stay as they were; the
				// error is shown in a popup.
				ErrorDialogs.showErrorPopup(e, null);
			}
		});
	}
}

package app.battle;

import app.gamesetup.MainMenuPage;

/**
 * The menu state the boot goes on to when it has no state of its own to return to: the main menu,
 * built once the boot has loaded the menu's resources.
 */
public final class LoadingState extends ScreenSwitch {

	public LoadingState() {
		super(new MainMenuPage());
	}
}

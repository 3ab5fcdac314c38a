/*
 * Opens tuning for the menu's current page by handing PreparationState.runWhenPrepared an
 * EditorFallback that wraps an OpenTuningAction built for that page.
 */
package app.menu;

import app.factory.StateMenu;
import app.battle.OpenTuningAction;
import app.battle.TuningScreen;
import editor.EditorFallback;
import app.loader.PreparationState;
import app.menu3.Dropdown;

public final class SettingsAction extends MenuAction {
	public final MenuScreen screen;

	@Override
	public final void run(Dropdown row) {
		StateMenu.MenuHolder page = screen.menuState;
		int mode = TuningScreen.DEFAULT_INDEX;
		OpenTuningAction openMenu = new OpenTuningAction(page);
		
		PreparationState.runWhenPrepared(new EditorFallback(openMenu));
	}

	public SettingsAction(MenuScreen screen) {
		super();
		this.screen = screen;
	}
}

/*
 * Toggles the game window between fullscreen and windowed mode, then shows a translated status
 * message saying which way it went. isEnabled reports the action as usable only while the window
 * is not fullscreen.
 */
package app.menu;

import app.daemon.ManagerSetImpl;
import display.CodedSize;
import app.factory.SceneHost;
import app.image.WindowHost;
import app.image.WindowModeManager;
import markup.Translations;
import app.menu3.Dropdown;
import app.platform2.ContextResizer;
import app.ui6.ErrorDialogs;
import app.ui6.GameAccess;

public final class FullscreenAction extends MenuAction {
	@Override
	public final void run(Dropdown row) {
		// Any exception from the mode switch or from showing the message goes to an error popup
		// instead of propagating.
		try {
			final String message;
			
			if (((ContextResizer) GameAccess.window()).isFullscreen()) {
				((WindowModeManager) GameAccess.window()).
						restoreWindow();
				
				message = "FullscreenExited[i18n]: Fullscreen Exited";
			} else {
				final WindowHost window = GameAccess.window();
				// Fullscreen is entered at the size reported by the first part of the global
				// service set.
				final CodedSize size = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getSize();
				((WindowModeManager) window).setFullscreen(size);
				
				message = "FullscreenEntered[i18n]: Fullscreen Entered";
			}
			
			((ManagerSetImpl) SceneHost.SceneGlobals.gameService).getStatus().showMessage(Translations.translate(message));
		} catch (Exception e) {
			ErrorDialogs.showErrorPopup(e, null);
		}
	}

	@Override
	public final boolean isEnabled() {
		return (!((ContextResizer) (GameAccess.window())).
				         isFullscreen());
	}
}

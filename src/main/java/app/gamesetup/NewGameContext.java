package app.gamesetup;

import app.page.World;
import app.users.UserPanel;

/**
 * Context of a game set up from the new game screen: the screen, the player and the game module.
 */
public final class NewGameContext implements SetupContext {

    public final NewGameScreen download;
    public final UserPanel player;
    public final World game;

    public NewGameContext(final NewGameScreen download, final UserPanel player, final World game) {
        this.download = download;
        this.player = player;
        this.game = game;
    }
}

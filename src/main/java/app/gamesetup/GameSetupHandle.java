package app.gamesetup;

import app.game3.GameListView;

/**
 * Game list listener of the single-player menu: a chosen saved game starts on that menu.
 */
public final class GameSetupHandle
    implements GameListView.ViewListener
{
    public final SinglePlayerMenu outer;

    public GameSetupHandle(
        final SinglePlayerMenu outer
    )
    {
        super();
        this.outer = outer;
    }

}

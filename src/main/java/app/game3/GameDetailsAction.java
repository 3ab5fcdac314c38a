/*
 * When the dropdown toggle deactivates, this gets the game information view from
 * Resolvers.sharedCache, sets the stored MatchLoader as its model, and draws it centred on
 * Layouts.debugOverlay.
 */
package app.game3;

import app.menu3.Dropdown;
import game.room.MatchLoader;
import app.ui6.Layouts;
import app.view2.Resolvers;

public final class GameDetailsAction extends Dropdown.ToggleAdapter
{
    public final MatchLoader matchLoader;

    public GameDetailsAction(MatchLoader matchLoader)
    {
        super();
        this.matchLoader = matchLoader;
    }

    @Override
    public final void onDeactivate()
    {
        final GameInformationBase moduleView = (GameInformationBase) Resolvers.sharedCache.get(GameInformationBase.TYPE);
        moduleView.setModel(matchLoader);
        moduleView.draw(Layouts.debugOverlay, Layouts.debugOverlay.width / 2, Layouts.debugOverlay.height / 2);
    }

}

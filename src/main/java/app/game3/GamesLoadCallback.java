/*
 * Second stage of loading the games list, run after the room manager has fetched rooms for the
 * snapshot handed over by GamesListTask. Success rebuilds the panel through GameListPanel.populate
 * using the owner's stored options; failure clears the panel, logs and shows the same error card
 * as the task.
 */
package app.game3;

import app.log2.Log2;
import app.match.RoomSnapshot;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class GamesLoadCallback extends VoidCallback.MainThreadVoidCallback
{

    public final RoomSnapshot games;

    public GamesLoadCallback(final GamesListTask owner, RoomSnapshot snapshot)
    {
        this.owner = owner;
        this.games = snapshot;
    }

    @Override
    public final void dispatchFailure(final Exception e)
    {
        this.owner.view.rootLayout.removeAllChildren();
        Log2.debugError("Error loading games list.", e);
        this.owner.view.rootLayout.addLastChild(ErrorDialogs
            .createTextCard(
                Translations.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")
            ),
            true
        );
    }

    @Override
    public final void dispatchSuccess()
    {
        // The snapshot given at construction goes in as the games argument, alongside the owner's
        // two fixed time-control modes.
        GameListScreen.GameListPanel.populate(
            this.owner.view,
            this.owner.client,
            this.owner.option,
            this.owner.filter,
            this.games,
            this.owner.primaryMode,
            this.owner.secondaryMode,
            this.owner.enableLive,
            this.owner.compact
        );
    }

    public final GamesListTask owner;

}

/*
 * First stage of loading the games list: on success it receives a RoomSnapshot and asks the room
 * manager to fetch rooms for it, passing a GamesLoadCallback that later fills the panel. On
 * failure it replaces the panel contents with an error card. The constructor records display
 * options that the callback forwards unchanged to GameListPanel.populate.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.log2.Log2;
import app.match.RoomLoader;
import app.match.RoomSnapshot;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import clock.TimeControl;
import markup.Translations;

public final class GamesListTask extends Callback.MainThreadCallback
{

    public final GameListScreen.GameListPanel view;

    public final ManagerSet client;

    public final RoomLoader.ViewFilter filter;

    public final TimeControl primaryMode;

    public final TimeControl secondaryMode;

    public final boolean enableLive;

    public final boolean compact;

    public final Boolean option;

    public GamesListTask(GameListScreen.GameListPanel view, ManagerSet gameService,
                  Boolean flag, RoomLoader.ViewFilter group, boolean mode,
                  boolean payload)
    {
        // The two time-control modes are fixed to LIVE_FLASH and SLOW; the other arguments are
        // stored by position, so flag becomes option, group filter, mode enableLive and payload
        // compact.
        TimeControl liveFlash = (TimeControl.LIVE_FLASH);
        TimeControl slow = (TimeControl.SLOW);
        this.view = view;
        this.client = gameService;
        this.option = flag;
        this.filter = group;
        this.primaryMode = liveFlash;
        this.secondaryMode = slow;
        this.enableLive = mode;
        this.compact = payload;
    }

    @Override
    public final void dispatchFailure(Exception e)
    {
        // Cleared before the card is added so the error replaces whatever the panel showed.
        this.view.rootLayout.removeAllChildren();
        Log2.debugError("Error loading games list.", e);
        this.view.rootLayout.addLastChild(ErrorDialogs
            .createTextCard(
                Translations.translate("ErrorLoadingGamesList[i18n]: Error loading games list.")
            ),
            true
        );
    }

    @Override
    public final void dispatchSuccess(Object object)
    {
        // The result must be a RoomSnapshot, and client must be a ManagerSetImpl for the network
        // access below.
        var request = (RoomSnapshot) object;

        ((ManagerSetImpl) this.client).network.roomManager
            .fetchRooms(new GamesLoadCallback(this, request), request);
    }

}

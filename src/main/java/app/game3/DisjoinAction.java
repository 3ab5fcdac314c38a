/*
 * Reacts to disjoin outcomes for a game entry panel. A success needs no work here. A failure
 * starts a seat removal on the game's room while a please-wait label is shown. The removal's
 * main-thread callback closes the label, then either shows the error or reloads the match and
 * polls the joined games.
 */
package app.game3;

import account.UserId;
import app.daemon.ManagerSetImpl;
import app.log2.Log2;
import app.network.ForegroundState;
import app.render4.VoidCallback;
import app.standings.PlayId;
import app.ui6.ErrorDialogs;
import game.room.GameRoom;
import game.room.MatchLoader;
import game.room.RemoveSeatCallback;
import markup.Translations;
import net.valvodex.GameService;

public final class DisjoinAction implements DisjoinController.DisjoinListener {
    public final GameEntryView.GameEntryPanel panel;

    public DisjoinAction(GameEntryView.GameEntryPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDisjoined() {
    }

    @Override
    public final void onDisjoinFailed() {
        // The label stays up until one of the callback's two branches dismisses it.
        ErrorDialogs.LabelPanel label = ErrorDialogs.showPleaseWait(
                Translations.translate(
                        Translations.translate("disjoining[i18n]: disjoining")
                                + "..."), false);
        GameEntryView.GameEntryPanel entryPanel = this.panel;
        MatchLoader game = entryPanel.game;
        VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchFailure(Exception error) {
                label.dismiss();
                ErrorDialogs.showErrorPopup(error, null);
            }

            @Override
            public final void dispatchSuccess() {
                Log2.debug("Successfully dis-joined.");
                label.dismiss();

                DisjoinAction action = DisjoinAction.this;

                // The match is read from the panel again at success time instead of reusing the
                // one captured above.
                MatchLoader loader = action.panel.game;
                VoidCallback.LoggingVoidCallback defaultCallback = VoidCallback.DEFAULT;
                // The host on the next line must be a ManagerSetImpl, or the cast throws
                // ClassCastException after the reload has already been scheduled.
                loader.scheduleLoad(defaultCallback);
                ((ManagerSetImpl) action.panel.host).network.roomManager.pollJoinedGames(ForegroundState.FG);
            }
        };

        UserId userId = entryPanel.game.getPrincipal();
        PlayId playId = game.worldInfo.key;
        GameRoom room = game.session;
        // refreshIfSeatChanged runs on the room before the removal request is sent. swapItems gets
        // the play key and user id, and the RemoveSeatCallback wraps the room, the same ids and
        // the callback above.
        room.refreshIfSeatChanged();
        room.service.swapItems(new RemoveSeatCallback(room, userId, playId, callback), playId, userId);
    }
}

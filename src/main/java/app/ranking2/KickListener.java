/*
 * Handles the answer to a kick-confirmation dialog. Choice 0 shows a please-wait label, wraps it
 * in a PlayerKickAction, and asks the room's service to move the user in job out of the seat
 * through an ExitSeatCallback. Cancel and any other choice do nothing.
 */
package app.ranking2;

import account.UserId;
import app.ranking2.EloTableController.EloGameContext;
import app.ui6.ErrorDialogs;
import game.room.ExitSeatCallback;
import net.valvodex.GameService;

public final class KickListener implements ErrorDialogs.Callback {
    public final EloTableObserver owner;
    public final UserId job;

    @Override
    public void onChoice(int sel) {
        // Only the first choice acts. Every other index is ignored.
        if (sel == 0) {
            var context = (EloGameContext) owner.controller.gameHolder;
            var label = androidx.activity.result.ScreenHelpers.showPleaseWait("kicking[i18n]: kicking", new StringBuilder(), "...", false);
            var action = new PlayerKickAction(context, label, job);

            var loader = context.session.loader;
            var playId = loader.worldInfo.key;
            var room = loader.session;
            room.refreshIfSeatChanged();
            // The play id taken from the loader's world info is passed both to the callback and to
            // moveItem.
            room.service.moveItem(new ExitSeatCallback(room, job, playId, action), playId, job);
        }
    }

    @Override
    public void onCancel() {

    }

    public KickListener(EloTableObserver owner, UserId j) {
        this.owner = owner;
        job = j;
    }
}

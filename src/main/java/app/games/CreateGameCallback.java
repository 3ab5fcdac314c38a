/*
 * Handles the outcome of a game-creation request for the Listener it holds. That listener supplies
 * the dialog, the status row and the room. Both outcomes dismiss the dialog first.
 */
package app.games;

import app.render4.VoidCallback;
import app.ui9.EnabledState;
import app.ui6.ErrorDialogs;

public final class CreateGameCallback extends VoidCallback.MainThreadVoidCallback {

    public final Listener parent;

    public CreateGameCallback(Listener listener) {
        this.parent = listener;
    }

    @Override
    public final void dispatchFailure(Exception resolved) {
        Listener callback = parent;
        callback.dialog.dismiss();
        ErrorDialogs.showErrorPopup(resolved, null);
        callback.row.content.statusView.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
    }

    @Override
    public final void dispatchSuccess() {
        Listener callback = parent;

        callback.dialog.dismiss();
        // The row's handler must be a CreateRoomHandler or this cast throws. With no listener set,
        // only the status view is hidden.
        RoomConfigDialog.RoomCreatedListener listener =
                ((CreateRoomHandler) callback.row.content.handler).owner.roomCreatedListener;
        if (listener != null) {
            listener.onRoomCreated(callback.room);
        }
        callback.row.content.statusView.hide();
    }
}

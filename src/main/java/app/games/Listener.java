package app.games;

import app.profile.Room;
import app.ui6.ErrorDialogs;

/**
 * One save of the room config dialog: the handler that sent it, its wait panel and the room sent.
 */
public final class Listener {
    public final CreateRoomHandler row;
    public final ErrorDialogs.LabelPanel dialog;
    public final Room room;

    public Listener(CreateRoomHandler row, ErrorDialogs.LabelPanel dialog, Room room) {
        this.row = row;
        this.dialog = dialog;
        this.room = room;
    }
}

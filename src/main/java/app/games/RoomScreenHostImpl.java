package app.games;

/**
 * Host of the room form inside the room config dialog.
 */
public final class RoomScreenHostImpl implements RoomScreen.RoomScreenHost {
    public final RoomConfigDialog.Content owner;

    public RoomScreenHostImpl(RoomConfigDialog.Content owner) {
        this.owner = owner;
    }
}

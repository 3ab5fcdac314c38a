package app.games;

/**
 * Listener that holds on to the RoomConfigDialog it was created for.
 */
public final class RoomServiceListener implements RoomConfigDialog.Handler.Listener {
    public final RoomConfigDialog request;

    public RoomServiceListener(RoomConfigDialog request) {
        this.request = request;
    }
}

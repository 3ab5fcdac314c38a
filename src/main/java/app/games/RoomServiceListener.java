package app.games;

/**
 * Listener that holds on to the RoomRequest it was created for.
 */
public final class RoomServiceListener implements RoomRequest.Handler.Listener {
    public final RoomRequest request;

    public RoomServiceListener(RoomRequest request) {
        this.request = request;
    }
}

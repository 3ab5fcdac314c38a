package maploader;

import ai.GameSession;
import app.page.World;
import app.render4.Callback;
import game.room.WorldSession;

/**
 * Receives the world session of a requested match and starts a {@link GameSession}
 * from it and the loaded map content.
 */
final public class MapCallbackForwarder extends Callback {

    /**
     * The task that started this load.
     */
    public final MapLoaderTask                             owner;

    /**
     * Receives the resulting battle screen.
     */
    public final Callback                                  callback;

    /**
     * The map content loaded in the first stage.
     */
    public final World request;

    public MapCallbackForwarder(MapLoaderTask owner, Callback callback, World request) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object mo) {
        // Pairs the requested world session with the map content kept from the first stage.
        WorldSession session = (WorldSession) mo;
        ResultForwardingCallback forwarding = new ResultForwardingCallback(callback);
        GameSession.start(forwarding, request, session);
    }

    @Override
    public final void onFailure(Exception exc) {
        // Failures of the match request go straight to the same target as a successful result
        // would.
        callback.onFailure(exc);
    }

}

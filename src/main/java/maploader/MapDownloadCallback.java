package maploader;

import ai.GameSession;
import factory.ResultCallback;
import app.save.World;
import app.render4.Callback;
import game.room.MatchLoader;

/**
 * First stage of {@link MapLoaderTask}.
 * Once the map content is loaded, it either requests the pending match or
 * starts a {@link GameSession} from the held world session.
 */
final public class MapDownloadCallback extends Callback {

    /**
     * The task that started this load.
     */
    public final MapLoaderTask                                                              owner;

    /**
     * Receives the result and the progress of the load.
     */
    public final Callback                                                                   callback;

    /**
     * Default constructor.
     */
    public MapDownloadCallback(MapLoaderTask owner, ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object mo) {
        app.page.World world = (app.page.World) mo;
        MapLoaderTask task = owner;
        MatchLoader<World> request = task.pendingRequest;
        Callback target = callback;
        // With a pending request the match is requested only now, after the map content is
        // available.
        if (request != null) {
            MapCallbackForwarder forwarder = new MapCallbackForwarder(task, target, world);
            request.requestMatch(forwarder);
        } else {
            ResultForwardingCallback forwarding = new ResultForwardingCallback(target);
            // Without a request the held world session starts the game directly.
            GameSession.start(forwarding, world, task.matchHolder);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // This load reports the second half of the bar: progress 0.4 becomes 0.5 + 0.2 = 0.7.
        callback.onProgress(0.5F + (0.5F * progress));
    }

}

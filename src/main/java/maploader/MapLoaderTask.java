package maploader;

import app.battle.TileSelectionBinder;
import app.contact3.PackUri;
import app.daemon.ManagerSetImpl;
import app.error.UncheckedException;
import factory.ResultCallback;
import app.factory.SceneHost;
import app.game2.PlatformSession;
import include.BundleLoader;
import game.room.MatchLoader;
import game.room.WorldSession;
import app.save.World;

/**
 * Loads the map of a match, given either as a pending match request or as an existing world session,
 * and then starts the game session for it.
 */
final public class MapLoaderTask extends TileSelectionBinder.SelectionSource {

    /**
     * The match request; when set, the match is requested once the map is loaded.
     */
    public MatchLoader<World>                                                pendingRequest;

    /**
     * The world session used when no match request is given.
     */
    public WorldSession<World>                 matchHolder;

    /**
     * Initializes the loader for a match request.
     *
     * @param request the match request, which must carry a valid match
     */
    public MapLoaderTask(MatchLoader<World> request) {
        // Rejects a request whose settings are not valid at construction, so run never starts a
        // load without a match.
        if (!request.worldInfo.format.getStatus().isSingleGame()) {
            throw new UncheckedException("Coding error: we need to pass in a match!");
        }
        this.pendingRequest = request;
    }

    /**
     * Leaves pendingRequest null, which selects the session branch in run and in
     * MapDownloadCallback.
     */
    public MapLoaderTask(WorldSession<World> session) {
        this.matchHolder = session;
    }

    @Override
    public final boolean isUrgent() {
        return false;
    }

    @Override
    public final void run(ResultCallback callback) {
        MatchLoader<World> request = pendingRequest;
        PackUri uri;
        // The map pack comes from whichever source was given; exactly one of the two fields is set
        // by each constructor.
        if (request != null) {
            uri = request.worldInfo.scoring.scenario;
        } else {
            uri = matchHolder.loader.worldInfo.scoring.scenario;
        }
        // The pack is resolved to a handle through the platform session before the module load
        // starts.
        BundleLoader.getInstance().loadModule(new MapDownloadCallback(this, callback), ((PlatformSession) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).checkout).findOrRestore(uri));
    }

}

package maploader;

import ai.SessionHost;
import app.battle.BattleScreen;
import app.page.World;
import app.render4.Callback;
import app.save.WorldState;

/**
 * Second stage of {@link OpenAndReadTask}: builds the session from the loaded map content,
 * the saved world state and the source file, and hands out the battle screen.
 */
final public class TileResultCallback extends Callback {

    /**
     * The first stage of this load.
     */
    public final ProgressiveLoadCallback                                              owner;

    /**
     * The world state read from the file.
     */
    public final WorldState                                                       worldState;

    /**
     * Default constructor.
     *
     * @param owner the first stage of this load
     * @param worldState the world state read from the file
     */
    public TileResultCallback(ProgressiveLoadCallback owner, WorldState worldState) {
        this.owner = owner;
        this.worldState = worldState;
    }

    @Override
    public final void onSuccess(Object mo) {
        World world = (World) mo;
        ProgressiveLoadCallback parent = owner;
        try {
            WorldState state = worldState;
            // The source file from the task is passed along with the map content and the saved
            // state.
            SessionHost host = new SessionHost(world, state, parent.owner.mapSource);
            BattleScreen screen = new BattleScreen(host, null);
            // Any exception while building the session or screen is reported as a failure instead
            // of propagating.
            parent.callback.onSuccess(screen);
        } catch (Exception e) {
            parent.callback.onFailure(e);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        owner.callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // Second half of the bar: progress 1.0 maps to 0.5 + 0.5 = 1.0.
        owner.callback.onProgress(0.5F + (0.5F * progress));
    }

}

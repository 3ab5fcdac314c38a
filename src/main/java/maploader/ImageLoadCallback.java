package maploader;

import ai.SessionHost;
import app.battle.BattleScreen;
import content.ContentLoader;
import app.page.World;
import app.render4.Callback;
import app.save.WorldState;

/**
 * Last stage of {@link InstalledMapsTask}: builds the session from the loaded map content
 * and the prepared world state, and hands out the battle screen.
 */
final public class ImageLoadCallback extends Callback {

    /**
     * The previous stage of this load.
     */
    public final InstalledMapCallback                                              owner;

    /**
     * The prepared world state.
     */
    public final WorldState                                                       worldState;

    /**
     * Default constructor.
     *
     * @param owner the previous stage of this load
     * @param worldState the prepared world state
     */
    public ImageLoadCallback(InstalledMapCallback owner, WorldState worldState) {
        this.owner = owner;
        this.worldState = worldState;
    }

    @Override
    public final void onSuccess(Object mo) {
        World world = (World) mo;
        WorldState state = worldState;
        InstalledMapCallback parent = owner;
        Callback target = parent.callback;
        try {
            // The content loader is chosen for the identity stored in the prepared world.
            SessionHost host = new SessionHost(world, state, ContentLoader.getInstance().pathFor(state.getWorld().identity));
            BattleScreen screen = new BattleScreen(host, null);
            target.onSuccess(screen);
        } catch (Exception e) {
            target.onFailure(e);
        }
    }

    @Override
    public final void onFailure(Exception exc) {
        owner.callback.onFailure(exc);
    }

    @Override
    public final void onProgress(float progress) {
        // Final stage spans 0.55 to 1.0: progress 0.5 gives 0.55 + 0.225 = 0.775.
        owner.callback.onProgress(0.55F + (0.45F * progress));
    }

}

package maploader;

import ai.SessionHost;
import app.battle.BattleScreen;
import content.ContentLoader;
import app.overlay.Layer;
import app.page.World;
import app.render4.Callback;
import app.save.WorldState;

/**
 * Last stage of {@link TutorialTask}: builds the session from the loaded map content
 * and the prepared world state, and hands out the battle screen for the tutorial.
 */
final public class MapLoadCallback extends Callback {

    /**
     * The previous stage of this load.
     */
    public final TutorialLoadCallback                                                                  owner;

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
    public MapLoadCallback(TutorialLoadCallback owner, WorldState worldState) {
        this.owner = owner;
        this.worldState = worldState;
    }

    @Override
    public final void onSuccess(Object mo) {
        World world = (World) mo;
        WorldState state = worldState;
        TutorialLoadCallback parent = owner;
        Callback target = parent.callback;
        try {
            SessionHost host = new SessionHost(world, state, ContentLoader.getInstance().pathFor(state.getWorld().identity));
            // Unlike the other paths, the tutorial kind is passed to the battle screen.
            Layer.Kind source = parent.owner.tutorialSource;
            BattleScreen screen = new BattleScreen(host, source);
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
        // Second half of the bar: progress 0.2 gives 0.5 + 0.1 = 0.6.
        owner.callback.onProgress(0.5F + (0.5F * progress));
    }

}

package app.setup;

import com.android.billingclient.api.v_2;

import app.battle.LoaderState;
import app.factory.FadingState;
import app.factory.SceneHost;
import app.game2.StoreConfig;

/**
 * The game's stack of states that the launcher starts: it is the current scene the screens read,
 * and it supplies the game's own stores, views and navigation to the scene host.
 */
public final class GameApplication extends SceneHost {

    public GameApplication() {
        super();
        SceneGlobals.currentScene = this;
    }

    /**
     * The next state is shown behind a loader screen, which moves on to it once loading is done.
     */
    @Override
    public final LoaderState createNavigation(final QueueItem state) {
        return new LoaderState((FadingState) state);
    }

    /**
     * The loader goes on top of the stack; on entering it fades in and trims the states below.
     */
    @Override
    public final void navigate(final LoaderState navigation) {
        push(navigation);
    }

    @Override
    public final v_2 createBillingClient() {
        return StoreConfig.catalog;
    }
}

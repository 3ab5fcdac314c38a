package maploader;

import ai.AiHost;
import app.battle.BattleScreen;
import app.battle.TileSelectionBinder;
import factory.ResultCallback;

/**
 * A source that loads no map and hands an already existing session straight to a {@link BattleScreen}.
 */
final public class DirectFetchTask extends TileSelectionBinder.SelectionSource {

    /**
     * The session handed to the battle screen.
     */
    public final AiHost                                                                     earlySession;

    /**
     * Default constructor.
     *
     * @param sess the existing game session to forward
     */
    public DirectFetchTask(AiHost sess) {
        this.earlySession = sess;
    }

    @Override
    public final boolean isUrgent() {
        // Marked urgent because no map has to be loaded; the session already exists.
        return true;
    }

    @Override
    public final void run(ResultCallback callback) {
        try {
            // Failures thrown while building the screen are reported through the callback instead
            // of escaping run.
            callback.onSuccess(new BattleScreen(earlySession, null));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }

}

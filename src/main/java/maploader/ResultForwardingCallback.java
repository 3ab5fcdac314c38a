package maploader;

import ai.GameSession;
import app.battle.BattleScreen;
import app.render4.Callback;

/**
 * Wraps a started {@link GameSession} in a {@link BattleScreen} and passes it on to the target callback.
 */
final public class ResultForwardingCallback extends Callback.MainThreadCallback {

    /**
     * The listener waiting for the battle screen.
     */
    public final Callback                                                                   callback;

    /**
     * Default constructor.
     *
     * @param callback the target callback
     */
    public ResultForwardingCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs as a main thread callback, so the battle screen is built there.
     */
    @Override
    public final void dispatchSuccess(Object result) {
        GameSession session = (GameSession) result;
        Callback target = callback;
        // A failure while building the screen still reaches the target as a failure.
        try {
            target.onSuccess(new BattleScreen(session, null));
        } catch (Exception e) {
            target.onFailure(e);
        }
    }

    @Override
    public final void dispatchFailure(Exception exc) {
        callback.onFailure(exc);
    }
}

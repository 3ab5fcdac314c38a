package app.gamesetup;

import ai.GameSession;
import app.battle.BattleScreen;
import app.render4.Callback;
import app.ui6.ErrorDialogs;

/**
 * Receives the started {@link GameSession} of a joined game, closes the please-wait dialog and hands
 * the battle screen on to the adapter's callback.
 */
public final class PlayConnectCallback extends Callback.MainThreadCallback {

    public final PlayCallbackAdapter adapter;

    public PlayConnectCallback(final PlayCallbackAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void dispatchSuccess(final Object result) {
        GameSession session = (GameSession) result;
        adapter.screen.loading.dismiss();
        try {
            adapter.callback.onSuccess(new BattleScreen(session, null));
        } catch (Exception e) {
            ErrorDialogs.showErrorPopup(e, null);
        }
    }

    @Override
    public final void dispatchFailure(final Exception exc) {
        adapter.screen.loading.dismiss();
        ErrorDialogs.showErrorPopup(exc, null);
    }
}

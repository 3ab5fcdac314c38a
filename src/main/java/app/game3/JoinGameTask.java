/*
 * Delayed task that only stores its arguments when built. When it runs, it creates a
 * JoinGameScreen for the stored manager set and loader, attaches the listener, and lays the screen
 * out on the debug overlay.
 */
package app.game3;

import app.daemon.ManagerSet;
import app.render4.DelayedTask;
import app.ui6.Layouts;
import game.room.MatchLoader;

public final class JoinGameTask extends DelayedTask {
    private final ManagerSet view;
    private final JoinGameScreen.JoinGameListener listener;
    private final MatchLoader game;

    public JoinGameTask(final ManagerSet view, final JoinGameScreen.JoinGameListener l, final MatchLoader game) {
        super();
        this.view = view;
        this.game = game;
        listener = l;
    }

    @Override
    public void run() {
        final JoinGameScreen screen = new JoinGameScreen(view, game);
        // The listener is set before layout so the screen can report results as soon as it is
        // drawn.
        screen.listener = listener;
        Layouts.debugOverlay.layoutTo(screen);
    }
}

package app.gamesetup;

import app.page.World;
import app.render4.Callback;
import app.ui6.ErrorDialogs;
import game.room.GameRoom;

/**
 * Carries the screen a played game is opened from and the callback that receives the started game.
 */
public final class PlayCallbackAdapter implements GameRoom.RoomToken {

    public final Screen screen;
    public final Callback callback;

    public PlayCallbackAdapter(final Screen screen, final Callback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    /**
     * The please-wait dialog shown while the game loads, and the context holding the loaded map content.
     */
    public static final class Screen {

        public final ErrorDialogs.LabelPanel loading;
        public final Context context;

        public Screen(final ErrorDialogs.LabelPanel loading, final Context context) {
            this.loading = loading;
            this.context = context;
        }
    }

    /**
     * The map content the game session is started on.
     */
    public static final class Context {

        public final World client;

        public Context(final World client) {
            this.client = client;
        }
    }
}

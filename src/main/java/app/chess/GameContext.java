package app.chess;

import app.error.UncheckedException;
import app.factory.Recyclable;
import app.resource.Resources;

/**
 * Dependencies of the chess engine, retrieved from the loading of the game.
 */
public final class GameContext {
    /**
     * Context holding all the resources needed.
     */
    public final Resources context;

    /**
     * Default constructor not supported.
     */
    public GameContext() {
        // Every context must wrap loaded resources.
        throw new UncheckedException("Default constructor not supported.");
    }

    public GameContext(Resources context) {
        this.context = context;
    }

    /**
     * Releases a context after using it.
     */
    public static final class DisposableContext implements Recyclable {
        /**
         * Context to release.
         */
        public Resources context;

        @Override
        public final void dispose() {
            // Clearing the field makes a second dispose call do nothing, so the resources are
            // released only once.
            if (context != null) {
                context.release();
                context = null;
            }
        }
    }
}

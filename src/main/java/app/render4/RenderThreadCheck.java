package app.render4;

import app.runtime.AppRegistry;

/**
 * Guards code that may only run on the render (main) thread.
 */
public final class RenderThreadCheck {

    /**
     * Throws when called from any thread other than the render thread.
     */
    public static void check() {
        if (!AppRegistry.SystemAccess.isMainThread()) {
            throw new IllegalStateException("Not on the render thread: " + Thread.currentThread().getName());
        }
    }

    public static void verify() {
        check();
    }
}

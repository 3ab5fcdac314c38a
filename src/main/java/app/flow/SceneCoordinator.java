package app.flow;

import app.save.World;

/**
 * Brings a freshly set-up world up to date: the tile owners, what the owners see, and the counts kept.
 */
public final class SceneCoordinator {

    private SceneCoordinator() {
    }

    public static void tick(final World world) {
        world.updateBorders();
        world.updateAllVision();
        world.updateStats();
    }
}

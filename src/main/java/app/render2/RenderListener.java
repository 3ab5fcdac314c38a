/*
 * Callbacks for tile events: ready with flags, and drawn with a width and an overlay flag.
 */
package app.render2;

import app.config.Tile;

public interface RenderListener {
    void onTileReady(Tile tile, int flags);

    void onTileDrawn(Tile tile, int width, boolean overlay);
}

package app.loader;

import app.image.RenderSurface;

/**
 * Loaded resources handed to the views that draw from them: one surface per avatar part.
 */
public final class LoaderConfig {

    public final RenderSurface[] surfaces;

    public LoaderConfig(final RenderSurface[] surfaces) {
        this.surfaces = surfaces;
    }
}

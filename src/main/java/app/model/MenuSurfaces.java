package app.model;

import app.image.RenderSurface;

/**
 * Icons of the hub menu's three quick links: rankings, events and statistics.
 */
public final class MenuSurfaces {

    public RenderSurface first;

    public RenderSurface second;

    public RenderSurface third;
}

/*
 * Wraps a render surface, such as a loaded clip, as a layout component that reports no atlas page
 * set.
 */
package app.boot;

import app.image.RenderSurface;
import app.layout2.ComponentWrapper;
import app.atlas.Atlases.PageSet;

public final class BootClipSource extends ComponentWrapper {
  @Override
  public final PageSet getProvider() {
    return null;
  }

  public BootClipSource(RenderSurface surface) {
    super(surface);
  }
}

package app.boot;

import app.image.RenderSurface;
import app.layout2.ComponentWrapper;
import config.Options;

/**
 * Wrapper for the boot clip surface that reports no options provider.
 */
public final class BootClipSource extends ComponentWrapper {
  @Override
  public final Options getProvider() {
    return null;
  }

  public BootClipSource(RenderSurface surface) {
    super(surface);
  }
}

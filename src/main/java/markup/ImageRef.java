/*
 * Wraps a render surface, scaled by the given factor through ScaledWrapper, together with a text
 * label that toString returns unchanged.
 */
package markup;

import app.decor.ScaledWrapper;
import app.image.RenderSurface;

public final class ImageRef extends ScaledWrapper {

  public final String text;

  public ImageRef(float f, RenderSurface canvas, String str) {
    super(canvas, f);
    this.text = str;
  }

  @Override
  public final String toString() {
    return this.text;
  }
}

package app.ui4;

import app.view2.Lookup.Cache;
import app.view2.Lookup.ViewLookup;

/**
 * Resolver that builds a FrameView with a null second argument.
 */
public final class FrameLayerType extends FrameLayer.FrameBase {

  @Override
  public final ViewLookup resolve(Cache cache) {
    return new FrameLayer.FrameView(cache, null);
  }
}

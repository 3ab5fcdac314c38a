/*
 * Resolver under FrameLayer.FrameBase that builds a new FrameView on the given cache, passing null
 * as its second argument.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;

public final class FrameLayerType extends FrameLayer.FrameBase {

  @Override
  public final Lookup resolve2(Cache cache) {
    return new FrameLayer.FrameView(cache, null);
  }
}

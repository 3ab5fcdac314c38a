package app.upload2;

import app.movie.Clip;
import app.view2.Resolvers.Cache;
import app.view2.ViewDelegate;

/**
 * Holds the clip panel that a picked and optimized clip is handed to.
 */
public final class ClipController
{
  public final ClipPanelBase panel;

  public ClipController(ClipPanelBase panel)
  {
    this.panel = panel;
  }

  /**
   * Panel that shows one clip; null clears it.
   */
  public static abstract class ClipPanelBase
    extends ViewDelegate.ChildLookup
  {
    public ClipPanelBase(Cache cache) { super(cache); }

    public abstract void setContent(Clip content);
  }
}

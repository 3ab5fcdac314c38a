package app.upload2;

import app.layout2.ComponentWrapper;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;

/**
 * Image upload panel resolved under ImageUploadPanelBase's key: one picture slot, empty until a
 * picture is set on it.
 */
public final class ImageUploadPanel
  extends ImageUploadPanelBase
{
  public final ComponentWrapper picture;

  public ImageUploadPanel(Cache cache)
  {
    super(cache);
    this.picture = new ComponentWrapper();
  }

  @Override
  public final ContainerWidget getTarget()
  {
    return this.picture;
  }
}

/*
 * Screen that holds one ThumbnailController in a 46-by-46 box and records the last file node
 * picked. A field initializer, which runs after super(cache), builds the controller from the panel
 * that ThumbnailPanelBase.TYPE resolves to. The constructor then links a ThumbnailScreenOwner back
 * to this screen.
 */
package app.upload2;

import app.layout2.FixedSizeLayout;
import app.ui9.EnabledState;
import app.vfs.VfsNode;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;

public final class ThumbnailScreen
  extends PhotoRecipeBase
{
  public final FixedSizeLayout view;
  public final ThumbnailController controller = 
    new ThumbnailController(
    (ThumbnailController.ThumbnailPanelBase)resolve(ThumbnailController.ThumbnailPanelBase.TYPE));

  /**
   * Updated by ThumbnailListenerOwnerImpl after each pick; it is the chooser's next starting node.
   */
  public VfsNode location;

  public ThumbnailScreen(Cache cache)
  {
    super(cache);
    this.controller.content = new ThumbnailScreenOwner(this);
    // The override passes each enabled state on to the controller.
    this.view = new FixedSizeLayout(46, 46, this.controller)
    {
      @Override
      public final void setEnabledState(EnabledState state) {
        this.enabledState = state;
        ThumbnailController target = ThumbnailScreen.this.controller;
        target.setEnabledState(state);
      }
    };
  }

  @Override
  public final ContainerWidget getTarget()
  {
    return this.view;
  }
}

/*
 * Keeps the controller so the thumbnail dropdown handler can reach its owner.
 */
package app.upload2;

public final class ThumbnailListenerImpl
  implements ThumbnailController.ThumbnailPanelBase.ThumbnailListener
{
  public final ThumbnailController controller;

  public ThumbnailListenerImpl(ThumbnailController controller)
  {
    this.controller = controller;
  }
}

package app.upload2;

import app.movie.Film;
import app.vfs.VfsNode;

/**
 * Hands the screen owner to the image validation callback.
 */
public final class ThumbnailListenerOwnerImpl
  implements ImageValidationOwner
{
  public final ThumbnailScreenOwner owner;

  public ThumbnailListenerOwnerImpl(ThumbnailScreenOwner owner)
  {
    this.owner = owner;
  }

  /**
   * Shows the chosen image in the screen's panel; the file chooser opens at its node next time.
   */
  public final void contentSelected(Film content, VfsNode node)
  {
    ThumbnailScreen screen = this.owner.outer;
    ((ThumbnailController.ThumbnailPanelBase)screen.controller.delegate).setContent(content);
    screen.location = node;
  }
}

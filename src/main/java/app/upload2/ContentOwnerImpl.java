package app.upload2;

import app.movie.Toon;
import app.vfs.VfsNode;

/**
 * Hands the screen owner to the photo validation callback.
 */
public final class ContentOwnerImpl
  implements ValidationOwner
{
  public final ContentScreenOwner owner;

  public ContentOwnerImpl(ContentScreenOwner owner)
  {
    this.owner = owner;
  }

  /**
   * Shows the chosen image in the screen's panel; the file chooser opens at its node next time.
   */
  public final void contentSelected(Toon content, VfsNode node)
  {
    ContentScreen screen = this.owner.outer;
    ((ContentController.ContentPanelBase)screen.controller.delegate).setContent(content);
    screen.location = node;
  }
}

/*
 * Links the controller back to its ContentScreen for the pick handlers.
 */
package app.upload2;

public final class ContentScreenOwner
  implements ContentController.ContentOwner
{
  public final ContentScreen outer;

  public ContentScreenOwner(ContentScreen outer)
  {
    this.outer = outer;
  }
}

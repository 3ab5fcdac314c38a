/*
 * Lets the thumbnail handlers reach this ThumbnailScreen's controller and location.
 */
package app.upload2;

public final class ThumbnailScreenOwner
  implements ThumbnailController.ThumbnailOwner
{
  public final ThumbnailScreen outer;

  public ThumbnailScreenOwner(ThumbnailScreen outer)
  {
    this.outer = outer;
  }
}

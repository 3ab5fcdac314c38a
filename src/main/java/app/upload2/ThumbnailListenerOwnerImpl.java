package app.upload2;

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
}

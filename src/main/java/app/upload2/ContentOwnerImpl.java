package app.upload2;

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
}

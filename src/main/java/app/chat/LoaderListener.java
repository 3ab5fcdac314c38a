package app.chat;

/**
 * Item view listener that only keeps a reference to the owning loader.
 */
public final class LoaderListener
  implements InputScreenModule.Listener
{
  public final UserDataLoader owner;

  public LoaderListener(UserDataLoader paramUserDataLoader)
  {
    this.owner = paramUserDataLoader;
  }
}

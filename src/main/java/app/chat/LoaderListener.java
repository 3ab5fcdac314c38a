package app.chat;

/**
 * Item view listener that hands a chosen row's discussion on to the owning loader's tree.
 */
public final class LoaderListener
  implements InputScreenModule.Listener
{
  public final UserDataLoader owner;

  public LoaderListener(UserDataLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public void onSelected(app.social.Contact topic)
  {
    owner.tree.callback.onSelected(topic.topic);
  }
}

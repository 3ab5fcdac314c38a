/*
 * Row state that gives friend rows and their callbacks the owning FriendsLoader.
 */
package app.blocking;

public final class LoaderCallbacks implements FriendRow.FriendRowState
{

    public final FriendsLoader loader;

    public LoaderCallbacks(FriendsLoader loader)
    {
        this.loader = loader;
    }

}

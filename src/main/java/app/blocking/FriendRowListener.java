package app.blocking;

/**
 * Row content callback that keeps a reference to its row.
 */
public final class FriendRowListener implements FriendRow.ProfilePresenterBase.PresenterCallback
{

    public final FriendRow outer;

    public FriendRowListener(FriendRow outer)
    {
        this.outer = outer;
    }

}

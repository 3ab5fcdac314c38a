package app.blocking;

/**
 * Friends-list state listener that keeps a reference to its page, so row actions reach the page
 * listener.
 */
public final class FriendsModelListener implements FriendsPage.FriendsStateBase.StateListener
{

    public final FriendsPage outer;

    public FriendsModelListener(FriendsPage outer)
    {
        this.outer = outer;
    }

}

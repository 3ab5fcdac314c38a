package app.account3;

/**
 * Listener of the friends screen's join-request list; gives the list the screen's session.
 */
public final class ChatRowItem implements ChatListScreen.ChatListListener {
    public final FriendsScreen.Content host;

    public ChatRowItem(FriendsScreen.Content host) {
        this.host = host;
    }
}

package app.account3;

/**
 * Listener of the clan creation screen opened from the membership content: carries the name the
 * player typed and the content whose session creates the clan.
 */
public final class CreateClanHandler implements CreateClanScreen.CreateClanListener {
    public final ClanMembershipScreen.ClanMembershipContent content;
    public final String clanName;

    public CreateClanHandler(ClanMembershipScreen.ClanMembershipContent content, String clanName) {
        this.content = content;
        this.clanName = clanName;
    }
}

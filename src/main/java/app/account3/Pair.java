package app.account3;

/**
 * Listener handed to the clan membership content; links it back to its screen.
 */
public final class Pair implements ClanMembershipScreen.ScreenBase.ScreenCallbacks {
    public final ClanMembershipScreen screen;

    public Pair(ClanMembershipScreen screen) {
        this.screen = screen;
    }
}

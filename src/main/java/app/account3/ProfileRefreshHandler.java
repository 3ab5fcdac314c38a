package app.account3;

/**
 * Told by the profile admin screen when it saved a change; reloads the profile window it was opened
 * from.
 */
public final class ProfileRefreshHandler implements ProfileScreen2.Callback {
    public final ProfileDialog outer;

    public ProfileRefreshHandler(ProfileDialog outer) {
        this.outer = outer;
    }
}

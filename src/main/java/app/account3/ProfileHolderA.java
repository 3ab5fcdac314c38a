/*
 * Presenter listener for ProfileScreen2 that holds only the screen it was created for.
 */
package app.account3;

public final class ProfileHolderA implements ProfileScreen2.ProfilePresenter.Listener {
    public final ProfileScreen2 host;

    public ProfileHolderA(ProfileScreen2 profileHolderHost) {
        this.host = profileHolderHost;
    }
}

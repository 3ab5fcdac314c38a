/*
 * Presenter listener for ProfileScreen2 that holds only the screen it was created for.
 */
package app.account3;

public final class ProfileDataHolder implements ProfileScreen2.ProfilePresenter.Listener {
    public final ProfileScreen2 screen;

    public ProfileDataHolder(ProfileScreen2 profileScreen2) {
        this.screen = profileScreen2;
    }
}

package app.account3;

/**
 * Holds a reference to the host for the presenter listener.
 */
public final class ProfileHolderA implements ProfileHolderHost.Presenter.Listener {
    public final ProfileHolderHost host;

    public ProfileHolderA(ProfileHolderHost profileHolderHost) {
        this.host = profileHolderHost;
    }
}

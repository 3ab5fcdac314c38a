/*
 * Holds a ProfileDialog as that dialog owner's listener; it declares no methods of its own.
 */
package app.account3;

public final class WrapperListener implements ProfileDialog.Owner.Listener {

    public final ProfileDialog panel;

    public WrapperListener(ProfileDialog panel) {
        this.panel = panel;
    }
}

/*
 * Back-reference to an AvatarComponentsScreen, through which AddAvatarCallback reads that screen's
 * listener.
 */
package app.avatar3;

public final class ScreenRef implements AvatarComponentsScreen.ScreenPresenterBase.ScreenPresenterCallback {
    public final AvatarComponentsScreen screen;

    public ScreenRef(AvatarComponentsScreen screen) {
        this.screen = screen;
    }
}

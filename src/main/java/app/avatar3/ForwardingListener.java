/*
 * Style list listener that carries the editor presenter, through which ChargingAction reaches the
 * manager and session.
 */
package app.avatar3;

public final class ForwardingListener implements StylePanel.StyleListener {
    public final AvatarEditorScreen.AvatarEditorPresenter presenter;

    public ForwardingListener(AvatarEditorScreen.AvatarEditorPresenter presenter) {
        this.presenter = presenter;
    }
}

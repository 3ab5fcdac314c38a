package app.avatar3;

import state.ButtonState;

/**
 * Highlights the form's action button when any field changes.
 */
public final class HostListener implements AvatarForm.Model.ChangeListener {
    public final AvatarForm form;

    public final void onChanged() {
        AvatarForm.Callback callback = form.callback;
        // No callback means no panel to update, so changes before one is set are ignored.
        if (callback != null) {
            ((AvatarEditingCallback) callback).panel.actionButton.setState(0, ButtonState.ENABLED_HIGHLIGHTED);
        }
    }

    public HostListener(AvatarForm form) {
        this.form = form;
    }
}

package app.avatar3;

import widget.TextInput;

/**
 * Reports a text edit as a form change.
 */
public final class RefreshListener extends TextInput.Listener {
    public final AvatarForm.Presenter presenter;

    public RefreshListener(AvatarForm.Presenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onEdited() {
        ((HostListener) presenter.changeListener).onChanged();
    }
}

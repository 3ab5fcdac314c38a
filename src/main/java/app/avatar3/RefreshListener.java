package app.avatar3;

import app.menu3.TextField;

/**
 * Reports a text edit as a form change.
 */
public final class RefreshListener extends TextField.Listener {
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

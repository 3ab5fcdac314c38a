package app.avatar3;

import app.menu3.CheckBox;

/**
 * Reports a check box toggle as a form change.
 */
public final class ActionListener extends CheckBox.Listener {
    public final AvatarForm.Presenter presenter;

    public ActionListener(AvatarForm.Presenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public final void onToggled() {
        ((HostListener) presenter.changeListener).onChanged();
    }
}

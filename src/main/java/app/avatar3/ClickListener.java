package app.avatar3;

import widget.SelectBox;

/**
 * Reports a select box change as a form change.
 */
public final class ClickListener implements SelectBox.ChangeListener {
    public final AvatarForm.Presenter presenter;

    public ClickListener(AvatarForm.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onChange() {
        ((HostListener) presenter.changeListener).onChanged();
    }
}

/*
 * Dropdown listener that, on deactivate, follows its wrapper to the view. If the view's listener
 * is set, it reads owner.listener through casts to PlayerListItemListener and PresenterListener.
 */
package app.ui5;

import app.menu3.Dropdown;

public final class ProgressViewUpdater extends Dropdown.ToggleAdapter {
    public final ProgressView.ProgressViewBase.ProgressViewBaseListener listener;

    @Override
    public final void onDeactivate() {
        ProgressView.ProgressViewListener b = ((ProgressView.ProgressViewWrapper) listener).view.listener;
        if (b != null) {
            PlayerListPresenter.PlayerListListener hf =
                    ((PlayerListPresenter.PresenterListener) ((PlayerListItemListener) b).listener).owner.listener;
        }
    }

    public ProgressViewUpdater(ProgressView.ProgressViewWrapper listener) {
        this.listener = listener;
    }
}

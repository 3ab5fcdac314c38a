/*
 * Receives the answer to the remove-balloon alert. Only choice 0, the first button (Remove), gets
 * handling; other choices and cancelling do nothing.
 */
package app.balloon2;

import app.ui6.ErrorDialogs;

public final class RemoveBalloonConfirmListener implements ErrorDialogs.Callback {
    public final RemoveBalloonAction action;

    public RemoveBalloonConfirmListener(RemoveBalloonAction action) {
        this.action = action;
    }

    @Override
    public void onChoice(int choice) {
        if (choice == 0) {
            throw null;
        }
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Takes the answer to the last-member alert and, only when the first choice is picked, replays the
 * stored leave request through its UserActionHandler.
 */
package app.account3;

import app.ui6.ErrorDialogs;

public final class DeleteClanChoiceListener implements ErrorDialogs.Callback {

    public final DeleteClanCallback request;

    public DeleteClanChoiceListener(DeleteClanCallback request) {
        this.request = request;
    }

    @Override public final void onChoice(int choice) {
        // The first choice confirms deleting the clan
        if(choice == 0) {
            request.actions.applyChange(request.userId, request.role, request.reason);
        }
    }

    /**
     * Cancelling changes nothing; the wait dialog was already dismissed before the alert opened.
     */
    @Override public final void onCancel() {

    }
}

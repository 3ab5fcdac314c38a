package app.cheat;

import app.menu3.LinkText;
import account.Account;
import account.UserId;

/**
 * Handles a click on an account link in the relations list. It closes the dialog and reports the user
 * to its listener.
 */
public final class MatchLinkHandler implements LinkText.LinkListener {
    public final Account host;
    public final RelationsCallback outer;

    public MatchLinkHandler(RelationsCallback outer, Account host) {
        this.outer = outer;
        this.host = host;
    }

    @Override
    public final void onLinkClicked(String ref) {
        RelationsController.RelationsViewBase.Listener listener = this.outer.context.view.listener;
        UserId game = this.host.user;
        // The hook is present only when the controller is hosted in a UserRelationsWindow. Without it,
        // the click has no effect.
        RelationsController.RelationsHook hook = ((RelationsController.ViewListener) listener).controller.hook;
        if (hook != null) {
            UserRelationsModule.UserRelationsWindow dialogView = ((UserRelationsModule.UserRelationsWindow.RelationsHookImpl) hook).view;
            // The window is hidden first, and the selection is reported after that.
            dialogView.window.hide();
            UserRelationsModule.SelectionListener selection = ((RelationsListener) dialogView.listener).module.listener;
            // A dialog without a selection listener is closed but reports nothing.
            if (selection != null) {
                selection.onSelect(game);
            }
        }
    }
}

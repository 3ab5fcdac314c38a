/*
 * Support-button action: on deactivate it calls AccountActions.sendAs with the presenter's current
 * target and ChatWindowRules.SUPPORT_USER.
 */
package app.blocking;

import app.account3.AccountActions;
import app.menu3.Dropdown;
import app.chat.rules.ChatWindowRules;

/**
 * Starts a new chat session.
 */
public final class OpenChatAction extends Dropdown.ToggleAdapter {
    /**
     * The target is read from this presenter at click time, not at construction.
     */
    public final BlockingScreen.BlockingPresenter presenter;

    public OpenChatAction (BlockingScreen.BlockingPresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public final void onDeactivate () {
      AccountActions.sendAs(this.presenter.target, ChatWindowRules.SUPPORT_USER);
    }
}

/*
 * Runs when the Contact dropdown on the help page is deactivated. It queues a channel listener on
 * the session instead of acting at once. The listener's close hook hides the page's content view,
 * if there is one, and then sends as the current principal to ChatWindowRules.crewWarnCutoff.
 */
package app.blocking;

import app.account.ListenerHolder;
import app.account3.AccountActions;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.menu3.Dropdown;

public final class ContactModeratorsAction extends Dropdown.ToggleAdapter
{

    public final HelpPage.HelpPageModel model;

    public ContactModeratorsAction(HelpPage.HelpPageModel model)
    {
        this.model = model;
    }

    @Override
    public final void onDeactivate() {
        ManagerSet session = model.session;
        // All the work sits in onClose, so none of it happens during onDeactivate itself.
        ListenerHolder.NoOpChannelListener callback = new ListenerHolder.NoOpChannelListener() {
            @Override
            public final void onClose()
            {
                // The cast holds because HelpPage's constructor installs a PageListener on the
                // model; content may be null, and then the hide is skipped.
                HelpPage.HelpPageContent content = ((HelpPage.PageListener) model.listener).page.content;
                if (content != null)
                    ((HelpPageContentView) content).view.hide();
                AccountActions.sendAs(((ManagerSetImpl) model.session).network.userManager.getPrincipal(), ChatWindowRules.crewWarnCutoff);
            }
        };
        ((ManagerSetImpl) session).enqueue(callback, false);
    }

}

/*
 * Menu action that copies the rich-text document held by a PageView.PageToolbar's link button to
 * the clipboard as plain text. The document is rendered with MarkupFormat.TEXT in the default
 * locale. A translated confirmation is shown on the status bar only when a game service is
 * present.
 */
package app.ui4;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.Clipboard;
import app.factory.SceneHost;
import markup2.MarkupFormat;
import app.locale.SupportedLocale;
import app.markup.RichText;
import markup.Translations;
import app.runtime.AppRegistry;
import ui.menu.MenuItem;

public final class CopyTextAction implements MenuItem.ItemAction {
    @Override
    public final void run() {
        final RichText document = owner.linkButton.target;
        // A toolbar whose link button has no target copies nothing and shows no message.
        if (document != null) {
            final String content = document.render(MarkupFormat.TEXT, SupportedLocale.getDefault());
            final Clipboard clipboardWriter = AppRegistry.SystemAccess.getClipboardAccess();
            clipboardWriter.setText(content);
            final ManagerSet service = SceneHost.SceneGlobals.gameService;
            if (service != null) ((ManagerSetImpl) service).getStatus().showMessage(Translations.translate("CopiedToClipboard[i18n]: Copied to Clipboard"));
        }
    }
    public CopyTextAction(final PageView.PageToolbar toolbar) { super(); this.owner = toolbar; }
    public final PageView.PageToolbar owner;
}

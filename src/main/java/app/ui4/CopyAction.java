/*
 * Dropdown toggle listener that copies text to the system clipboard when the toggle deactivates.
 * It reaches the text through its source, which must be an IconView.IconHolder whose owner's
 * listener is a ClipboardText. After copying, it shows a translated confirmation on the game
 * service's status bar, but only if a game service exists.
 */
package app.ui4;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.Clipboard;
import app.factory.SceneHost;
import markup.Translations;
import app.menu3.Dropdown;
import app.runtime.AppRegistry;

public final class CopyAction extends Dropdown.ToggleAdapter {
    public final IconView.IconBase.IconBaseListener source;
    @Override
    public final void onDeactivate() {
        // With no listener there is nothing to copy, so neither the clipboard nor the status
        // message is touched.
        if (((IconView.IconHolder) source).owner.listener != null) {
            final ClipboardText ct = (ClipboardText) ((IconView.IconHolder) source).owner.listener;
            AppRegistry.SystemAccess.getClipboardAccess().setText(ct.text);
            final ManagerSet service = SceneHost.SceneGlobals.gameService;
            if (service != null) ((ManagerSetImpl) service).getStatus().showMessage(Translations.translate("CopiedToClipboard[i18n]: Copied to Clipboard"));
        }
    }
    public CopyAction(final IconView.IconBase.IconBaseListener holder) { super(); this.source = holder; }
}

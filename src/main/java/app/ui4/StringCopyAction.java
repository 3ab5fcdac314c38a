/*
 * Menu action that puts a fixed string on the system clipboard as soon as it runs. It takes the
 * clipboard from AppRegistry.SystemAccess and shows no progress panel and uses no delay.
 */
package app.ui4;

import app.env.Clipboard;
import app.runtime.AppRegistry;
import session.Workbench;
import ui.menu.MenuItem;

public final class StringCopyAction implements MenuItem.ItemAction {
    public final String text;

    public StringCopyAction(String str) {
        this.text = str;
    }

    @Override
    public final void run() {
        Workbench workbench = AppRegistry.defaultInstance;
        Clipboard clipboard = AppRegistry.SystemAccess.getClipboardAccess();
        String text = this.text;
        clipboard.setText(text);
    }
}

/*
 * Menu action that puts a fixed text on the system clipboard.
 */
package app.menu2;

import app.runtime.AppRegistry;
import ui.menu.MenuItem;

public final class CopyTextAction implements MenuItem.ItemAction {
    public final String text;

    public CopyTextAction(String text) {
        this.text = text;
    }

    @Override
    public void run() {
        AppRegistry.SystemAccess.getClipboardAccess().setText(text);
    }
}

/*
 * Menu action that puts a fixed code string on the system clipboard.
 */
package app.menu2;

import app.runtime.AppRegistry;
import ui.menu.MenuItem;

public final class CopyCodeAction implements MenuItem.ItemAction {
    public final String code;

    public CopyCodeAction(String code) {
        this.code = code;
    }

    @Override
    public void run() {
        AppRegistry.SystemAccess.getClipboardAccess().setText(code);
    }
}

/*
 * Copies a byte array to the system clipboard as text when its menu item runs. run shows a
 * please-wait panel and posts a task delayed by 500 ms. That task decodes the bytes, sets the
 * clipboard text and dismisses the panel. The array is kept exactly as passed to the constructor,
 * with no copy.
 */
package app.ui4;

import app.env.Clipboard;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import session.Workbench;
import app.ui6.ErrorDialogs;
import ui.menu.MenuItem;

public final class ClipboardCopyAction implements MenuItem.ItemAction {
    public final byte[] data;

    @Override
    public final void run() {
        final ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("copying[i18n]: copying", new StringBuilder(), "...", false);
        Workbench workbench = AppRegistry.defaultInstance;
        // The copy runs later inside the posted task, so progress is captured here as a final
        // local; the inner run can then dismiss the panel once the clipboard is set.
        AppRegistry.SystemAccess.post(new DelayedTask(500L) {
            @Override
            public final void run() {
                Workbench current = AppRegistry.defaultInstance;
                Clipboard clipboard = AppRegistry.SystemAccess.getClipboardAccess();
                // new String(byte[]) decodes with the platform default charset, so how non-ASCII
                // bytes come out depends on that setting.
                String text = new String(ClipboardCopyAction.this.data);
                clipboard.setText(text);
                progress.dismiss();
            }
        });
    }

    public ClipboardCopyAction(byte[] bArr) {
        this.data = bArr;
    }
}

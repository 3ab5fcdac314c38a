/*
 * Keeps a FileBrowser's recentFiles list in step with row selection and refreshes the owning
 * selector panel. In single-select mode a new selection replaces the list, duplicates are never
 * added and deselection removes the node. With a listener set, item 0 of the panel's window is
 * enabled and highlighted only while panel.browser.recentFiles is non-empty. In filename mode the
 * name field is also updated.
 */
package app.ui4;

import app.ui9.EnabledState;
import app.vfs.VfsNode;

public final class RowSelectionListener implements FileBrowser.BrowserController.Callback {
    public final FileBrowser owner;

    public final void onFileSelected(VfsNode node, boolean selected) {
        if (selected) {
            if (!this.owner.multiSelect) {
                this.owner.recentFiles.clear();
            }
            if (!this.owner.recentFiles.contains(node)) {
                this.owner.recentFiles.add(node);
            }
        } else {
            this.owner.recentFiles.remove(node);
        }
        if (this.owner.listener != null) {
            FileSelector.FileSelectorPanel panel = ((FileSelector.FileSelectorPanel.BrowserAdapter) this.owner.listener).panel;
            panel.window.setItemState(0, panel.browser.recentFiles.size > 0 ? EnabledState.ENABLED_HIGHLIGHTED : EnabledState.DISABLED);
            if (panel.filenameMode) {
                // This also runs on deselection, so the field then shows the name of the row just
                // deselected.
                panel.nameField.setText(node.getName());
            }
        }
    }

    public RowSelectionListener(FileBrowser fileBrowser) {
        this.owner = fileBrowser;
    }
}

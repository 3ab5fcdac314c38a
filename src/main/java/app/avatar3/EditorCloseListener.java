/*
 * Action listener set on each editor window by AvatarEditorLoader; it stores that loader.
 */
package app.avatar3;

import ui.menu.MenuBase;

public final class EditorCloseListener implements MenuBase.OnActionListener {
    public final AvatarEditorLoader loader;

    public EditorCloseListener(AvatarEditorLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onAction() {
        // No close handling.
    }
}

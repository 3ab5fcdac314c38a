package app.avatar3;

import dialog.Frame;

/**
 * Close listener for the editor window; closing does nothing further.
 */
public final class EditorCloseListener implements Frame.CloseListener {
    public final AvatarEditorLoader loader;

    public EditorCloseListener(AvatarEditorLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onClose() {
        // No close handling.
    }
}

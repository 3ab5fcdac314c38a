package app.avatar3;

import dialog.Window;

/**
 * Holds what the editor needs to act on its window and loader.
 */
public final class EditorCallbackImpl implements AvatarEditor.EditorCallback {
    public final AvatarEditorLoader loader;
    public final Window window;
    public final AvatarEditor editor;

    public EditorCallbackImpl(AvatarEditorLoader loader, Window window, AvatarEditor editor) {
        this.loader = loader;
        this.window = window;
        this.editor = editor;
    }
}

/*
 * Holds an opened editor with its window and the loader that created it;
 * AvatarEditorLoader.onSuccess makes one per editor window.
 */
package app.avatar3;

import ui.menu.TextMenu;

public final class EditorCallbackImpl implements AvatarEditor.EditorCallback {
    public final AvatarEditorLoader loader;
    public final TextMenu window;
    public final AvatarEditor editor;

    public EditorCallbackImpl(AvatarEditorLoader loader, TextMenu window, AvatarEditor editor) {
        this.loader = loader;
        this.window = window;
        this.editor = editor;
    }
}

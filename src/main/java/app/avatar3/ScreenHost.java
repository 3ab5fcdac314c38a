/*
 * Document view that holds a reference to an ItemEditorState and adds no behavior of its own.
 */
package app.avatar3;

import app.editor2.DocumentEditor;

public final class ScreenHost implements DocumentEditor.DocumentView {
    public final ItemEditor.ItemEditorState host;

    public ScreenHost(ItemEditor.ItemEditorState host) {
        this.host = host;
    }
}

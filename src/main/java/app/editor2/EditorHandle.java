/*
 * Lets a content pane's dropdown handler reach its owning ContentEditor.
 */
package app.editor2;

public final class EditorHandle implements ContentEditor.ContentPaneBase.PaneSink {
    public final ContentEditor editor;

    public EditorHandle(ContentEditor editor) {
	this.editor = editor;
	}

}

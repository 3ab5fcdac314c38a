/*
 * Points a ContentEditor at the document pane that wraps it.
 */
package app.editor2;

public final class DocumentPaneRef implements ContentEditor.PaneView {
    public final DocumentEditor.DocumentPane pane;
    public DocumentPaneRef(DocumentEditor.DocumentPane pane) {
	this.pane=pane;
	}

}

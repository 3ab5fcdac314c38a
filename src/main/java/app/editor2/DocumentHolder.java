/*
 * Lets FileLoadCallback reach the DocumentEditor that owns a document pane.
 */
package app.editor2;

public final class DocumentHolder implements DocumentEditor.DocumentPaneBase.DocumentSink{
	public final DocumentEditor document;

	public DocumentHolder(DocumentEditor document) {
	    this.document=document;
	    }

	}

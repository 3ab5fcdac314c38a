/*
 * Carries the target DocumentPaneRef that FileLoadCallback reads after a load.
 */
package app.editor2;

public final class PageCallback implements GraphicsContext {
	public final DocumentPaneRef ref;

	public PageCallback(DocumentPaneRef ref) {
		this.ref=ref;
		}

	}

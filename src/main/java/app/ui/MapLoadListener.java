/*
 * Template-editor listener that keeps the ToolbarCallback whose edit button opened the page. It
 * defines no callbacks of its own.
 */
package app.ui;

import app.ui.ToolbarSection.ToolbarPanel.ToolbarCallback;

public final class MapLoadListener implements TemplateEditorPage.TemplateEditorListener {
	public final ToolbarCallback owner;

	public MapLoadListener(final ToolbarCallback toolbarCallback) {
		this.owner = toolbarCallback;
	}
}

/*
 * Listener that TemplateEditorPage installs on its descriptor; it holds the page so that callbacks
 * can reach the page's own listener.
 */
package app.ui;

public final class TemplateEditorListenerAdapter implements TemplateEditorPage.TemplateEditorDescriptor.Listener {

    public final TemplateEditorPage owner;

    public TemplateEditorListenerAdapter(TemplateEditorPage owner) {
        this.owner = owner;
    }
}

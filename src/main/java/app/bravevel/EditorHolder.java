/*
 * Listener object that only carries a reference back to the owning ContentEditorPanel.
 */
package app.bravevel;

public final class EditorHolder implements ContentEditorPanel.ContentEditorBase.EditorListener
{
    public final ContentEditorPanel panel;

    public EditorHolder(final ContentEditorPanel panel)
    {
        super();
        this.panel = panel;
    }
}

/*
 * Callback set on the inner content editor; it holds the file editor implementation it reports to.
 */
package app.bravevel;

public final class FileEditorImplHolder implements ContentEditorPanel.EditorCallback
{
    public final FileEditorPanel.FileEditorPanelImpl panel;

    public FileEditorImplHolder(final FileEditorPanel.FileEditorPanelImpl panel)
    {
        super();
        this.panel = panel;
    }
}

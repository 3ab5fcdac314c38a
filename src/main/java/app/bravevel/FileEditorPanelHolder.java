/*
 * Listener object that carries a reference back to the owning FileEditorPanel.
 */
package app.bravevel;

public final class FileEditorPanelHolder implements FileEditorPanel.FileEditorBase.FileEditorListener
{
    public final FileEditorPanel panel;

    public FileEditorPanelHolder(final FileEditorPanel panel)
    {
        super();
        this.panel = panel;
    }
}

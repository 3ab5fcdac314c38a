/*
 * Listener object that carries a reference back to the owning LoopEditorPanel.
 */
package app.bravevel;

public final class LoopEditorHolder implements LoopEditorPanel.LoopEditorBase.LoopEditorListener
{
    public final LoopEditorPanel panel;

    public LoopEditorHolder(final LoopEditorPanel panel)
    {
        super();
        this.panel = panel;
    }
}

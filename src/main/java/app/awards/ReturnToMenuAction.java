package app.awards;

import app.menu3.TextField;

/**
 * Menu item action
 */
public final class ReturnToMenuAction extends TextField.ActionAdapter
{
    /**
     * The handler
     */
    public final ItemEditor.ItemEditorModel owner;

    /**
     * @param owner
     */
    public ReturnToMenuAction(ItemEditor.ItemEditorModel owner)
    {
        // Menu action that tells the editor's listener about a change; the listener must be a
        // ItemEditorModelBase.Listener.
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onActivate()
    {
        this.owner.listener.onChange();
    }
}

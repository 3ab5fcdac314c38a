package app.awards;

import app.widget2.Refreshable;

/**
 * Refresh callback that notifies the editor's listener
 */
public final class MenuBackListener implements Refreshable
{
    /**
     * The handler
     */
    public final ItemEditor.ItemEditorModel owner;

    /**
     * @param owner
     */
    public MenuBackListener(ItemEditor.ItemEditorModel owner)
    {
        // A refresh goes to the editor's listener as a change; the listener must be a
        // ItemEditorModelBase.Listener.
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void refresh()
    {
        this.owner.listener.onChange();
    }
}

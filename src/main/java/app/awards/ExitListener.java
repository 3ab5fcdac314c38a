package app.awards;

import app.ui4.ColorPicker;

/**
 * Value change listener that notifies the editor's listener
 */
public final class ExitListener implements ColorPicker.ColorPickerListener
{
    /**
     * The handler
     */
    public final ItemEditor.ItemEditorModel owner;

    /**
     * @param owner
     */
    public ExitListener(ItemEditor.ItemEditorModel owner)
    {
        // Value changes go to the editor's listener as a change; the listener must be a
        // ItemEditorModelBase.Listener.
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onIndexChanged(int alphaLevel)
    {
        this.owner.listener.onChange();
    }
}

package app.awards;

import app.movie.PictImage;
import app.upload2.ImagePicker;

/**
 * Image selection callback that notifies the editor's listener
 */
public final class BackNavListener implements ImagePicker.Listener
{
    /**
     * The handler
     */
    public final ItemEditor.ItemEditorModel owner;

    /**
     * @param owner
     */
    public BackNavListener(ItemEditor.ItemEditorModel owner)
    {
        // Image selection forwards to the editor's listener as a change; the listener must be a
        // ItemEditorModelBase.Listener.
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void onPicked(PictImage image)
    {
        this.owner.listener.onChange();
    }
}

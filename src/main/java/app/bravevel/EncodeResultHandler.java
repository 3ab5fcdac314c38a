/*
 * Receives the outcome of a validated file load: accepted data becomes the file editor's selection
 * and the source node is kept, while errors appear in a popup.
 */
package app.bravevel;

import app.movie.Tune;
import app.ui6.ErrorDialogs;
import app.vfs.VfsNode;

public final class EncodeResultHandler implements ErrorHandler
{
    public final FileEditorImplHolder holder;

    public EncodeResultHandler(final FileEditorImplHolder holder)
    {
        super();
        this.holder = holder;
    }

    public void onResult(final Tune.RetainedTune data, final VfsNode source)
    {
        // A null result, sent when no bytes were loaded, leaves both the selection and the node
        // unchanged.
        if (data != null)
        {
            holder.panel.setSelection(data);
            final VfsNode newCallback = source != null ? source.copy() : null;
            holder.panel.callback = newCallback;
        }
    }

    @Override/* ErrorHandler */public void handleError(final Exception error)
    {
        ErrorDialogs.showErrorPopup(error, null);
    }
}

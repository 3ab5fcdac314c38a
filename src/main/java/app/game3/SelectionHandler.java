/*
 * When the game editor's name field is activated, forwards to the owning GameEditorView's callback
 * through the editor's OwnerListener, and does nothing if no callback is set.
 */
package app.game3;

import app.menu3.TextField;

public final class SelectionHandler extends TextField.ActionAdapter
{

    public final GameEditorView.GameEditorViewImpl editor;

    public SelectionHandler(GameEditorView.GameEditorViewImpl editor)
    {
        this.editor = editor;
    }

    @Override
    public final void onActivate()
    {
        var callback = ((OwnerListener) this.editor.listener).owner.callback;

        if (callback != null)
        {
            callback.doActivate();
        }
    }

}

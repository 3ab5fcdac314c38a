/*
 * Relays text-field activation to the owning ItemEditorModel's listener, the same target
 * ActionListener uses for dropdown changes.
 */
package app.awards;

import app.menu3.TextField;

public final class ActionListener2 extends TextField.ActionAdapter
{

    public final ItemEditor.ItemEditorModel owner;

    @Override
    public final void onActivate()
    {
        owner.listener.onChange();
    }

    public ActionListener2(ItemEditor.ItemEditorModel editormodel)
    {
        owner = editormodel;
    }
}

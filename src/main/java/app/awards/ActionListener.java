/*
 * Relays each dropdown change to the listener held by the owning ItemEditorModel; that listener
 * must be set before a change fires.
 */
package app.awards;

import app.menu3.Dropdown2;

public final class ActionListener implements Dropdown2.DropdownListener
{

    public final ItemEditor.ItemEditorModel owner;

    @Override
    public final void onChange()
    {
        owner.listener.onChange();
    }

    public ActionListener(ItemEditor.ItemEditorModel editormodel)
    {
        owner = editormodel;
    }
}

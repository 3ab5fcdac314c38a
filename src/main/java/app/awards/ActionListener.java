package app.awards;

import app.menu3.Dropdown2;

public final class ActionListener implements Dropdown2.DropdownListener
{

    public final ItemEditor.EditorModel owner;

    @Override
    public final void onChange()
    {
        ((ClickHandler)owner.listener).notifyChanged();
    }

    public ActionListener(ItemEditor.EditorModel editormodel)
    {
        owner = editormodel;
    }
}

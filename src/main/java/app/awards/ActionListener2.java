package app.awards;

import app.menu3.TextField;

public final class ActionListener2 extends TextField.ActionAdapter
{

    public final ItemEditor.EditorModel owner;

    @Override
    public final void onActivate()
    {
        ((ClickHandler)owner.listener).notifyChanged();
    }

    public ActionListener2(ItemEditor.EditorModel editormodel)
    {
        owner = editormodel;
    }
}

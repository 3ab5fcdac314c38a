/*
 * Model listener that highlights the first dialog item of the form page whenever the owning
 * editor's model changes.
 */
package app.awards;

import app.ui9.EnabledState;

public final class ClickHandler implements ItemEditor.ItemEditorModelBase.Listener
{

    public final ItemEditor owner;

    public final void onChange() {
        ItemEditor.ItemEditorCallback itemeditorcallback;
        // Nothing happens while the editor has no callback; a callback that is not an
        // AwardForm.FormPage.EditorCallback makes the cast throw, otherwise item 0 becomes
        // ENABLED_HIGHLIGHTED.
        if ((itemeditorcallback = owner.callback) != null)
        {
            ((AwardForm.FormPage.EditorCallback) itemeditorcallback).page.dialog.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
        }
    }

    public ClickHandler(ItemEditor itemeditor)
    {
        owner = itemeditor;
    }
}
